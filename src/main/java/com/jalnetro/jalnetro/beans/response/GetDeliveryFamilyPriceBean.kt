/*
 * Wraps the delivery price for one restaurant together with the shared result flag and error
 * fields.
 */
package com.jalnetro.jalnetro.beans.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The annotation string DeliveryPriceReponse must match the JSON key exactly, while the property
 * name can differ without effect.
 */
data class GetDeliveryFamilyPriceBean (
    @Expose
    @SerializedName("RestaurantId")
    var restaurantId: Long,

    @Expose
    @SerializedName("DeliveryPriceReponse")
    var deliveryPriceResponse: DeliveryFamilyPriceBean,

    @SerializedName("result")
    var result: Boolean,

    @SerializedName("error")
    var error: String?,

    @SerializedName("errors")
    var errors: Array<String>? = arrayOf(),

    @SerializedName("errorCode")
    var errorCode: Int

)
