package com.jalnetro.jalnetro.models

/**
 * Client za token braintree karticno placanje
 */

data class BraintreeClientToken(
        val clientToken : String = ""
)
