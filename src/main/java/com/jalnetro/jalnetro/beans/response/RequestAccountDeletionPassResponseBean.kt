package com.jalnetro.jalnetro.beans.response

import com.google.gson.annotations.SerializedName

/**
 * Gson bypasses Kotlin defaults and null checks, so missing "errors" or "error" keys can arrive as
 * null despite non-null types.
 */
data class RequestAccountDeletionPassResponseBean(
    @SerializedName("result")
    var result: Boolean,
    @SerializedName("error")
    var error: String,
    @SerializedName("errors")
    var errors: Array<String> = emptyArray(),
    @SerializedName("errorCode")
    var errorCode: Int

)
