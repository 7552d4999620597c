/*
 * Reads the outcome of a card removal request: a success flag, an error message, an error list and
 * a numeric code.
 */
package com.jalnetro.jalnetro.beans.response

import com.google.gson.annotations.SerializedName

data class RemoveCreditCardBean (
    @SerializedName("result")
    var result: Boolean,
    @SerializedName("error")
    var error: String,
    @SerializedName("errors")
    var errors: Array<String>? = arrayOf(),
    @SerializedName("errorCode")
    var errorCode: Int
)
