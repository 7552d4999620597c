/*
 * Holds a promo code as Gson reads it from JSON with capitalized keys; no setters are shown, so
 * fields are only read after parsing.
 */
package com.jalnetro.jalnetro.models;

import com.google.gson.annotations.SerializedName;

public class PromoCode {
    @SerializedName("Id")
    private long id;
    @SerializedName("Code")
    private String code;
    @SerializedName("DiscountPercent")
    private int discountPercent;
    @SerializedName("RestaurantId")
    private long restaurantId;
    @SerializedName("OtherOffers")
    private int otherOffers;
    /**
     * MinimumOrder and MaximumOrder are longs, so a fractional JSON value such as 10.5 makes
     * Gson's parsing fail rather than being rounded, while 10 or 10.0 parses.
     */
    @SerializedName("MinimumOrder")
    private long minimumOrder;
    @SerializedName("MaximumOrder")
    private long maximumOrder;
    @SerializedName("ActiveFrom")
    private String activeFrom;
    @SerializedName("ActiveTo")
    private String activeTo;

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public int getDiscountPercent() {
        return discountPercent;
    }

    public long getRestaurantId() {
        return restaurantId;
    }

    public int getOtherOffers() {
        return otherOffers;
    }

    public long getMinimumOrder() {
        return minimumOrder;
    }

    public long getMaximumOrder() {
        return maximumOrder;
    }
}
