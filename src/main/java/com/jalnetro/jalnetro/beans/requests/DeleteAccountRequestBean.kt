/*
 * Carries the password, which Gson serializes under the JSON key Password.
 */
package com.jalnetro.jalnetro.beans.requests

import com.google.gson.annotations.SerializedName

data class DeleteAccountRequestBean(
    @SerializedName("Password")
    val password:String
)
