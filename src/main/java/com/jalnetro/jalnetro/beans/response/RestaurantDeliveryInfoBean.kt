/*
 * Holds a restaurant's minimum delivery fee, minimum order amount and free-delivery threshold as
 * nullable values parsed by Gson.
 */
package com.jalnetro.jalnetro.beans.response

import com.google.gson.annotations.SerializedName

data class RestaurantDeliveryInfoBean (
    @SerializedName("MinimumDeliveryFee")
    var minDeliveryFee: Float?,

    @SerializedName("MinimumDeliveryAmount")
    var minDeliveryAmount: Float?,

    @SerializedName("FreeDeliveryFrom")
    var freeDeliveryFrom: Float?
)
