/*
 * One payment option returned by calculatePaymentFees, read from capitalized JSON keys.
 * payPalNonce has no key annotation and starts as "", so getPayPalNonce returns "" until
 * setPayPalNonce is called.
 */
package com.jalnetro.jalnetro.models;

import com.google.gson.annotations.SerializedName;

public class PaymentMethod {

    @SerializedName("PaidBy")
    private int paidBy;
    @SerializedName("SubType")
    private String subtype;
    @SerializedName("PaymentTypeId")
    private int paymentTypeId;
    @SerializedName("Fee")
    private double fee;
    private String payPalNonce = "";

    public int getPaymentTypeId() {
        return paymentTypeId;
    }

    public int getPaidBy() {
        return paidBy;
    }

    public double getFee() {
        return fee;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getPayPalNonce() {
        return payPalNonce;
    }

    public void setPayPalNonce(String payPalNonce) {
        this.payPalNonce = payPalNonce;
    }
}
