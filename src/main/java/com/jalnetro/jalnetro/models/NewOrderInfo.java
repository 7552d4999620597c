/*
 * Holds an order being placed as a Gson-mapped object whose JSON keys equal the field names.
 * Callers fill it through the setters, and it is sent as the request body of calculatePaymentFees.
 * Fields without setters, such as the payment token, nonce and checksum, keep their defaults here:
 * null for strings, and 0 or false for primitives.
 */
package com.jalnetro.jalnetro.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets an instance be written with Java serialization, which fails at
 * runtime unless items is a serializable list type and every Item in it is serializable too.
 */
public class NewOrderInfo implements Serializable {

    @SerializedName("restaurantId")
    private long restaurantId;
    @SerializedName("cvv")
    private String cvv;
    @SerializedName("paymentMethodToken")
    private String paymentMethodToken;
    @SerializedName("paymentMethodNonce")
    private String paymentMethodNonce;
    @SerializedName("deviceData")
    private String deviceData;
    @SerializedName("customizeOrder")
    private String customizeOrder;
    @SerializedName("pickupTime")
    private String pickupTime;
    @SerializedName("isTakeaway")
    private boolean isTakeaway;
    @SerializedName("isDelivery")
    private boolean isDelivery;
    @SerializedName("deliveryAmount")
    private double deliveryAmount;
    @SerializedName("deliveryPhone")
    private String deliveryPhone;
    @SerializedName("deliveryAddress1")
    private String deliveryAddress1;
    @SerializedName("deliveryAddress2")
    private String deliveryAddress2;
    @SerializedName("mobilePayTransactionId")
    private String mobilePayTransactionId;
    @SerializedName("mobilePayOrderId")
    private String mobilePayOrderId;
    @SerializedName("mobilePaySignature")
    private String mobilePaySignature;
    @SerializedName("isThreeDs")
    private boolean isThreeDs;
    /**
     * setItems stores the reference it is given, not a copy, so later changes to that list show up
     * in this object and in what gets sent.
     */
    @SerializedName("items")
    private List<Item> items;
    @SerializedName("amount")
    private double amount;
    @SerializedName("paymentTypeId")
    private int paymentTypeId;
    @SerializedName("paymentSubType")
    private String paymentSubType;
    @SerializedName("paidBy")
    private int paidBy;
    @SerializedName("paymentFee")
    private double paymentFee;
    @SerializedName("table")
    private int table;
    @SerializedName("asap")
    private boolean asap;
    @SerializedName("promoCodeId")
    private long promoCodeId;
    @SerializedName("promoCodeDiscountAmount")
    private double promoCodeDiscountAmount;
    /**
     * Boxed Long, so it stays null until setSpecialOfferId is called. Gson by default leaves null
     * fields out of the JSON, while unset primitive fields such as promoCodeId are still written,
     * as 0.
     */
    @SerializedName("specialOfferId")
    private Long specialOfferId;
    @SerializedName("type")
    private int type;
    @SerializedName("orderId")
    private int orderId;
    @SerializedName("platformInfo")
    private String platformInfo;
    @SerializedName("platform")
    private int platform;
    @SerializedName("checksum")
    private String checksum;

    public void setTable(int table) {
        this.table = table;
    }

    public long getRestaurantId() {

        return restaurantId;
    }

    public void setRestaurantId(long restaurantId) {

        this.restaurantId = restaurantId;
    }


    /**
     * orderId is an int here while Order reads it as a long, so ids above 2147483647 do not fit
     * this field.
     */
    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCustomizeOrder(String customizeOrder) {
        this.customizeOrder = customizeOrder;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public void setIsTakeaway(boolean isTakeaway) {
        this.isTakeaway = isTakeaway;
    }

    public void setIsDelivery(boolean isDelivery) {
        this.isDelivery = isDelivery;
    }

    public void setDeliveryAmount(double deliveryAmount) {
        this.deliveryAmount = deliveryAmount;
    }

    public void setDeliveryPhone(String deliveryPhone) {
        this.deliveryPhone = deliveryPhone;
    }

    public void setDeliveryAddress1(String deliveryAddress1) {
        this.deliveryAddress1 = deliveryAddress1;
    }

    public void setDeliveryAddress2(String deliveryAddress2) {
        this.deliveryAddress2 = deliveryAddress2;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }


    public void setAsap(boolean asap) {
        this.asap = asap;
    }

    public void setPromoCodeId(long promoCodeId) {
        this.promoCodeId = promoCodeId;
    }

    public void setPromoCodeDiscountAmount(double promoCodeDiscountAmount) {
        this.promoCodeDiscountAmount = promoCodeDiscountAmount;
    }

    /**
     * The primitive argument is boxed on assignment, so once set, the offer id cannot be reset to
     * null through this class.
     */
    public void setSpecialOfferId(long specialOfferId) {
        this.specialOfferId = specialOfferId;
    }
}
