/*
 * Carries the starting delivery price read from the JSON price key.
 */
package com.jalnetro.jalnetro.beans.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetDeliveryStartPriceBean (

        @Expose
        @SerializedName("price")
        var price: Float

)
