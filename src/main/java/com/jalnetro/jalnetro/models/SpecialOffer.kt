/*
 * Immutable discount offer record; Serializable so instances can go into a Bundle or Intent.
 */
package com.jalnetro.jalnetro.models

import java.io.Serializable

data class SpecialOffer(
        val specialOfferId : Long,
        val discountPercent : Int,
        val offerType : String,
        val offerTypeId : Long,
        val minimumAmount : Float
) : Serializable
