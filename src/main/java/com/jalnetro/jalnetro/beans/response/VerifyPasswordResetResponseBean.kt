/*
 * Holds Gson's parse of a password-reset verification reply: a token plus the result flag, error
 * message, error list and error code.
 */
package com.jalnetro.jalnetro.beans.response

import com.google.gson.annotations.SerializedName

data class VerifyPasswordResetResponseBean(
    @SerializedName("Token")
    var token: String,
    @SerializedName("result")
    var result: Boolean,
    @SerializedName("error")
    var error: String,
    @SerializedName("errors")
    var errors: Array<String>? = emptyArray(),
    @SerializedName("errorCode")
    var errorCode: Int

)
