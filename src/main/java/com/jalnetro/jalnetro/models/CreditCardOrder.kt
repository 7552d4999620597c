package com.jalnetro.jalnetro.models

/**
 * paymentMethodNonce dobijamo od brintree i to je jedinstven token koji identificuje placanje
 * deviceData -  device data koja jedinstveno identificuje uredjaj sa kojeg je placano
 */
data class CreditCardOrder(
        var cvv : String?,
        var paymentMethodToken : String?,
        var paymentMethodNonce: String?,
        var isThreeDs : Boolean,
        var deviceData : String
        )
