package com.jalnetro.jalnetro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of PromoCode/Check. When result is false, error says why and there is no promo code.
 */
public class PromoCodeResponse {
    /**
     * Reads false when the key is missing.
     */
    @Expose
    @SerializedName("result")
    private boolean result;
    @Expose
    @SerializedName("error")
    private String error;
    /**
     * The JSON key is "PromoCode" with a capital P, unlike the other keys. Renaming the field
     * keeps that key.
     */
    @Expose
    @SerializedName("PromoCode")
    private PromoCode promoCode;

    public boolean isResult() {
        return result;
    }

    public String getError() {
        return error;
    }

    public PromoCode getPromoCode() {
        return promoCode;
    }
}
