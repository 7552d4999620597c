package com.jalnetro.jalnetro.beans.response

import com.google.gson.annotations.SerializedName

/**
 * Gson bypasses Kotlin defaults and null checks, so a missing "error" key can arrive as null
 * despite its non-null type, and "errors" is typed nullable.
 */
data class RequestAccountDeletionPassResponseBean(
    @SerializedName("result")
    var result: Boolean,
    @SerializedName("error")
    var error: String,
    @SerializedName("errors")
    var errors: Array<String>? = emptyArray(),
    @SerializedName("errorCode")
    var errorCode: Int

)
