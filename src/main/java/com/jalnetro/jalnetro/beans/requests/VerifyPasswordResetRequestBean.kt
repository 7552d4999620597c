/*
 * Holds a password reset confirmation for Gson to serialize, mapping each Kotlin property to a
 * capitalized JSON key.
 */
package com.jalnetro.jalnetro.beans.requests

import com.google.gson.annotations.SerializedName

/**
 * When built from Kotlin, callingCode and resetMode default to 0 if not passed.
 */
data class VerifyPasswordResetRequestBean(
    @field:SerializedName("Email")
    var email: String,
    @field:SerializedName("CallingCode")
    val callingCode: Int=0,
    @field:SerializedName("ResetMode")
    val resetMode: Int=0,
    @field:SerializedName("FamilyId")
    var familyId: String,
    @field:SerializedName("ConfirmationToken")
    var confirmationToken: String,
    @field:SerializedName("NewPassword")
    var newPassword: String,
    @field:SerializedName("VerifyPassword")
    var verifyPassword: String
)
