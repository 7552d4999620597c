/*
 * Pairs a device token with an Int family ID under the keys FamilyId and DeviceToken.
 */
package com.jalnetro.jalnetro.beans.requests

import com.google.gson.annotations.SerializedName

data class RegisterDeviceTokenBean(
    @SerializedName("FamilyId")
    val familyId:Int,
    @SerializedName("DeviceToken")
    val deviceToken:String
)
