/*
 * Carries one past order as a plain holder of values. Every field is private with a matching
 * getter and setter, and no method computes or checks anything, so the screens read back exactly
 * what was set. The fields have no Gson annotations; the object is filled through its setters. The
 * ordered food sits in categories, where each MenuCategoryBean holds its own items.
 */
package com.jalnetro.jalnetro.beans;

import java.util.ArrayList;

/**
 * An old order in the form the screens use, built by OrderUtils.getOldOrderModel.
 */
public class OrderBean {
    private long orderId;
    private String creationDate;
    private String pickupTime;
    /**
     * These Boolean wrappers, unlike the primitive customizeOrder, are null until set, so unboxing
     * getIsDelivery, getIsTakeAway or getCancel before a setter has run throws a
     * NullPointerException.
     */
    private Boolean isDelivery;
    private Boolean isTakeAway;
    private Boolean cancel;
    /**
     * A primitive, so an order whose delay was never set reads as 0.
     */
    private int orderDelay;
    private String customizeMassage;
    private boolean customizeOrder;
    private int restaurantId;
    private double deliveryAmount;
    private double refund;
    private String promoCode;
    /**
     * Kept as a String while specialOfferDiscountPercent is an int, so a reader has to parse it
     * before any arithmetic and cope with null or non-numeric text.
     */
    private String promoCodeDiscountPercent;
    private int specialOfferTypeId;
    private int specialOfferDiscountPercent;
    private double specialOfferDiscountAmount;
    private double paymentFee;
    private String paymentSubType;
    private double orderTotal;
    private int paymentType;
    /**
     * Null until setCategories is called; unlike the list fields of MenuCategoryBean, it has no
     * empty default.
     */
    private ArrayList<MenuCategoryBean> categories;

    public long getOrderId() { return orderId; }
    public void setOrderId(long orderId) { this.orderId = orderId; }
    public String getCreationDate() { return creationDate; }
    public void setCreationDate(String creationDate) { this.creationDate = creationDate; }
    public String getPickupTime() { return pickupTime; }
    public void setPickupTime(String pickupTime) { this.pickupTime = pickupTime; }
    public Boolean getIsDelivery() { return isDelivery; }
    public void setIsDelivery(Boolean isDelivery) { this.isDelivery = isDelivery; }
    public Boolean getIsTakeAway() { return isTakeAway; }
    public void setIsTakeAway(Boolean isTakeAway) { this.isTakeAway = isTakeAway; }
    public Boolean getCancel() { return cancel; }
    public void setCancel(Boolean cancel) { this.cancel = cancel; }
    public int getOrderDelay() { return orderDelay; }
    public void setOrderDelay(int orderDelay) { this.orderDelay = orderDelay; }
    public String getCustomizeMassage() { return customizeMassage; }
    public void setCustomizeMassage(String customizeMassage) { this.customizeMassage = customizeMassage; }
    public boolean isCustomizeOrder() { return customizeOrder; }
    public void setCustomizeOrder(boolean customizeOrder) { this.customizeOrder = customizeOrder; }
    public int getRestaurantId() { return restaurantId; }
    public void setRestaurantId(int restaurantId) { this.restaurantId = restaurantId; }
    public double getDeliveryAmount() { return deliveryAmount; }
    public void setDeliveryAmount(double deliveryAmount) { this.deliveryAmount = deliveryAmount; }
    public double getRefund() { return refund; }
    public void setRefund(double refund) { this.refund = refund; }
    public String getPromoCode() { return promoCode; }
    public void setPromoCode(String promoCode) { this.promoCode = promoCode; }
    public String getPromoCodeDiscountPercent() { return promoCodeDiscountPercent; }
    public void setPromoCodeDiscountPercent(String percent) { this.promoCodeDiscountPercent = percent; }
    public int getSpecialOfferTypeId() { return specialOfferTypeId; }
    public void setSpecialOfferTypeId(int specialOfferTypeId) { this.specialOfferTypeId = specialOfferTypeId; }
    public int getSpecialOfferDiscountPercent() { return specialOfferDiscountPercent; }
    public void setSpecialOfferDiscountPercent(int percent) { this.specialOfferDiscountPercent = percent; }
    public double getSpecialOfferDiscountAmount() { return specialOfferDiscountAmount; }
    public void setSpecialOfferDiscountAmount(double amount) { this.specialOfferDiscountAmount = amount; }
    public double getPaymentFee() { return paymentFee; }
    public void setPaymentFee(double paymentFee) { this.paymentFee = paymentFee; }
    public String getPaymentSubType() { return paymentSubType; }
    public void setPaymentSubType(String paymentSubType) { this.paymentSubType = paymentSubType; }
    public double getOrderTotal() { return orderTotal; }
    public void setOrderTotal(double orderTotal) { this.orderTotal = orderTotal; }
    public int getPaymentType() { return paymentType; }
    public void setPaymentType(int paymentType) { this.paymentType = paymentType; }
    public ArrayList<MenuCategoryBean> getCategories() { return categories; }
    /**
     * Stores the given list itself, and getCategories hands that same list back, so changes made
     * through either reference show up in this order.
     */
    public void setCategories(ArrayList<MenuCategoryBean> categories) { this.categories = categories; }
}
