/*
 * Holds one order request for Gson, with each property mapped to the JSON key in its
 * SerializedName. Only the items list comes from the constructor. The other fields are mutable and
 * start null or 0 until the caller fills them in. On construction the init block stamps platform
 * and platformInfo, so every instance carries them without the caller setting them. Gson leaves
 * out null fields by default, so unset optional values produce no key at all.
 */
package com.jalnetro.jalnetro.beans

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.jalnetro.jalnetro.models.Item
import com.jalnetro.jalnetro.other.Util

/**
 * Only items is a constructor property, so the data class equals, hashCode and toString consider
 * items alone. copy() runs the constructor again, which resets all body fields and reruns init.
 */
data class NewOrderBean(var items: ArrayList<Item>) {

    @SerializedName("orderId")
    @Expose
    var orderId: Int = 0

    @SerializedName("type")
    @Expose
    var type: Int = 0

    /**
     * null means unset and is distinct from false; the same holds for the other nullable flags
     * here.
     */
    @SerializedName("isDelivery")
    @Expose
    var isDelivery: Boolean? = null

    @SerializedName("isTakeaway")
    @Expose
    var isTakeaway: Boolean? = null

    @SerializedName("restaurantId")
    @Expose
    var restaurantId: Long? = null

    @SerializedName("asap")
    @Expose
    var asap: Boolean? = null

    @SerializedName("pickupTime")
    @Expose
    var pickupTime: String? = null

    @SerializedName("deliveryAddress1")
    @Expose
    var deliveryAddress1: String? = null

    @SerializedName("deliveryAddress2")
    @Expose
    var deliveryAddress2: String? = null

    @SerializedName("deliveryPhone")
    @Expose
    var deliveryPhone: String? = null

    @SerializedName("customizeOrder")
    @Expose
    var customizeOrder: String? = null

    @SerializedName("paymentMethodNonce")
    @Expose
    var paymentMethodNonce: String? = null

    @SerializedName("checksum")
    @Expose
    var checksum: String? = null

    @SerializedName("table")
    @Expose
    var table: Int? = null

    @SerializedName("paidBy")
    @Expose
    var paidBy: Int? = null

    @SerializedName("paymentSubType")
    @Expose
    var paymentSubType: String? = null

    @SerializedName("cvv")
    @Expose
    var cvv: String? = null

    @SerializedName("mobilePayTransactionId")
    @Expose
    var mobilePayTransactionId: String? = null

    @SerializedName("mobilePayOrderId")
    @Expose
    var mobilePayOrderId: String? = null

    @SerializedName("mobilePaySignature")
    @Expose
    var mobilePaySignature: String? = null

    @SerializedName("paymentMethodToken")
    @Expose
    var paymentMethodToken: String? = null

    @SerializedName("amount")
    @Expose
    var amount: String? = null

    @SerializedName("isThreeDs")
    @Expose
    var isThreeDs: Boolean? = null

    @SerializedName("deliveryAmount")
    @Expose
    var deliveryAmount: Double? = null

    @SerializedName("deviceData")
    @Expose
    var deviceData: String? = null

    @SerializedName("paymentTypeId")
    @Expose
    var paymentTypeId: Int? = null

    @SerializedName("specialOfferId")
    @Expose
    var specialOfferId: Long? = null

    @SerializedName("specialOfferDiscount")
    @Expose
    var specialOfferDiscount: String? = null

    @SerializedName("promoCodeId")
    @Expose
    var promoCodeId: Long? = null

    @SerializedName("paymentFee")
    @Expose
    var paymentFee: Double? = null

    @SerializedName("promoCodeDiscountAmount")
    @Expose
    var promoCodeDiscountAmount: Double? = null

    @SerializedName("specialOfferItemId")
    @Expose
    var specialOfferItemId: Int? = null

    @SerializedName("specialOfferOptionId")
    @Expose
    var specialOfferOptionId: Int? = null

    /**
     * The default 0 never survives construction, because init sets it to 1.
     */
    @SerializedName("platform")
    @Expose
    var platform: Int = 0

    /**
     * This property has no initializer, so Kotlin requires init to assign it before construction
     * ends.
     */
    @SerializedName("platformInfo")
    @Expose
    var platformInfo: String

    init {
        this.platform = 1
        // The string is captured once, when the object is built, and is not refreshed later.
        this.platformInfo = Util.getDevInfo().toString()
    }
}
