package com.jalnetro.jalnetro.beans.response

import com.google.gson.annotations.SerializedName

/**
 * Gson skips Kotlin default values when it builds objects by reflection, so errors is typed
 * nullable: it arrives null when the key is absent. transactionId is typed Any? and takes whatever
 * JSON type is sent.
 */
data class CreateOrderBean(
    @field:SerializedName("orderRequestId")
    var orderRequestId: Int?,
    @field:SerializedName("orderId")
    var orderId: Int?,
    @field:SerializedName("transactionId")
    var transactionId: Any?,
    @field:SerializedName("nonceFor3Ds")
    var nonceFor3Ds: String?,
    @field:SerializedName("result")
    var result: Boolean,
    @field:SerializedName("error")
    var error: String?,
    @field:SerializedName("errors")
    var errors: Array<String>? = arrayOf(),
    @field:SerializedName("errorCode")
    var errorCode: Int?
)
