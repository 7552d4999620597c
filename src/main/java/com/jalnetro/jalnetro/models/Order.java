/*
 * Describes one past order as read from the server's JSON, and is the element type of the
 * getUserOrders list. Gson fills the annotated fields by key. Several numeric fields start at -1
 * or 0, and because the class has a no-argument constructor, those starting values remain when a
 * key is absent. Fields are read through getters only, apart from restaurantId.
 */
package com.jalnetro.jalnetro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Order {

    @SerializedName("orderId")
    @Expose
    private long orderId;
    /**
     * -1 marks an order whose JSON carried no restaurantId; setRestaurantId can overwrite it
     * afterwards.
     */
    @SerializedName("restaurantId")
    @Expose
    private int restaurantId = -1;
    @SerializedName("creationDate")
    @Expose
    private String creationDate;
    @SerializedName("customizeOrder")
    @Expose
    private String customizeOrder;
    @SerializedName("pickupTime")
    @Expose
    private String pickupTime;
    /**
     * Boxed Booleans stay null when the key is absent or null, so unboxing getIsTakeaway,
     * getIsDelivery or getIsCanceled straight into a boolean throws NullPointerException in that
     * case.
     */
    @SerializedName("isTakeaway")
    @Expose
    private Boolean isTakeaway;
    @SerializedName("isDelivery")
    @Expose
    private Boolean isDelivery;
    @SerializedName("isCanceled")
    @Expose
    private Boolean isCanceled;
    @SerializedName("totalAmount")
    @Expose
    private double totalAmount;
    @SerializedName("refund")
    @Expose
    private double refund = 0.0;
    @SerializedName("deliveryAmount")
    @Expose
    private double deliveryAmount;
    @SerializedName("categories")
    @Expose
    private List<Category> categories = null;
    /**
     * The Java name differs from the key: promoCode is read from "promoCodeCode".
     */
    @SerializedName("promoCodeCode")
    @Expose
    private String promoCode;
    @SerializedName("paymentFee")
    @Expose
    private double paymentFee = 0.0;
    @SerializedName("paymentSubType")
    @Expose
    private String paymentSubType;
    @SerializedName("specialOfferTypeId")
    @Expose
    private int specialOfferTypeId = -1;
    @SerializedName("specialOfferDiscountPercent")
    @Expose
    private int specialOfferDiscountPercent = -1;
    @SerializedName("specialOfferDiscountAmount")
    @Expose
    private double specialOfferDiscountAmount = -1;
    /**
     * Unlike specialOfferDiscountPercent, this percent is kept as a String, so it can be null and
     * needs parsing before any arithmetic.
     */
    @SerializedName("promoCodeDiscountPercent")
    @Expose
    private String promoCodeDiscountPercent;
    @SerializedName("promoCodeDiscountAmount")
    @Expose
    private double promoCodeDiscountAmount;
    /**
     * -1 when the key is absent, which keeps a missing value apart from a real delay of 0.
     */
    @SerializedName("delay")
    @Expose
    private int delay = -1;
    /**
     * Read from the "paidBy" key and exposed as getPaymentType; it is 0 when the key is absent.
     */
    @SerializedName("paidBy")
    @Expose
    private int paymentType = 0;
    @SerializedName("specialOfferItemName")
    @Expose
    private String specialOfferItemName;
    @SerializedName("specialOfferItemOptionName")
    @Expose
    private String specialOfferItemOptionName;
    @SerializedName("specialOfferType")
    @Expose
    private String specialOfferType;
    @SerializedName("deliveryAddress1")
    @Expose
    private String deliveryAddress1;
    @SerializedName("deliveryAddress2")
    @Expose
    private String deliveryAddress2;
    @SerializedName("deliveryPhone")
    @Expose
    private String deliveryPhone;
    @SerializedName("asap")
    @Expose
    private Boolean asap;
    private Boolean isCustomizeOrder;

    public long getOrderId() {
        return orderId;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getCustomizeOrder() {
        return customizeOrder;
    }

    public int getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(int restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public Boolean getIsTakeaway() {
        return isTakeaway;
    }

    public Boolean getIsDelivery() {
        return isDelivery;
    }

    public Boolean getIsCanceled() {
        return isCanceled;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getRefund() {
        return refund;
    }

    public double getDeliveryAmount() {
        return deliveryAmount;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getPromoCodeDiscountPercent() {
        return promoCodeDiscountPercent;
    }

    public double getPaymentFee() {
        return paymentFee;
    }

    public String getPaymentSubType() {
        return paymentSubType;
    }

    public int getSpecialOfferTypeId() {
        return specialOfferTypeId;
    }

    public int getSpecialOfferDiscountPercent() {
        return specialOfferDiscountPercent;
    }

    public double getSpecialOfferDiscountAmount() {
        return specialOfferDiscountAmount;
    }

    public int getDelay() {
        return delay;
    }

    /**
     * A non-null flag wins. Otherwise the order counts as customized when customizeOrder has text,
     * so null or "" gives false and "extra sauce" gives true.
     */
    public boolean isCustomizeOrder(){
        if(isCustomizeOrder != null){
            return isCustomizeOrder;
        }
        return customizeOrder != null && !customizeOrder.equals("");
    }

    public int getPaymentType() {
        return paymentType;
    }
}
