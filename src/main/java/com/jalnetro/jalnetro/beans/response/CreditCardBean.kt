/*
 * Maps a card response from JSON by matching each property to the key in its SerializedName
 * annotation, so Kotlin names can change without changing the wire format.
 */
package com.jalnetro.jalnetro.beans.response

import com.google.gson.annotations.SerializedName

/**
 * Card details are nullable, while result, error and errorCode are declared non-nullable.
 */
data class CreditCardBean (
    @SerializedName("maskedNumber")
    var maskedNumber: String?,
    @SerializedName("expDate")
    var expDate: String?,
    @SerializedName("token")
    var token: String?,
    @SerializedName("countryOfIssuance")
    var countryOfIssuance: String?,
    @SerializedName("cardType")
    var cardType: String ?,
    @SerializedName("result")
    var result: Boolean,
    @SerializedName("error")
    var error: String,
    @SerializedName("errors")
    var errors: Array<String>? = arrayOf(),
    @SerializedName("errorCode")
    var errorCode: Int
)
