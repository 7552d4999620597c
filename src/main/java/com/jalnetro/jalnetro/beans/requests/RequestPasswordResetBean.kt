/*
 * Password-reset request body; CallingCode and ResetMode are sent as 0 when the caller omits them.
 */
package com.jalnetro.jalnetro.beans.requests

import com.google.gson.annotations.SerializedName

data class RequestPasswordResetBean (
    @SerializedName("Email")
    var email: String,

    @SerializedName("CallingCode")
    val callingCode: Int = 0,

    @SerializedName("ResetMode")
    val resetMode: Int = 0,

    @SerializedName("FamilyId")
    val familyId: String
)
