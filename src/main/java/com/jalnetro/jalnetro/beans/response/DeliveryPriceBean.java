/*
 * Describes the delivery price for one zip code of a restaurant, as parsed by Gson, and is
 * Serializable so it can be stored or passed as a whole. compareTo orders prices by orderBy.
 * toString gives the zip code, and when mIsPrintPrice is set it adds the formatted price and the
 * current restaurant's currency.
 */
package com.jalnetro.jalnetro.beans.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalnetro.jalnetro.other.IWaiterApplication;
import com.jalnetro.jalnetro.other.Util;

import java.io.Serializable;

public class DeliveryPriceBean implements Serializable, Comparable<DeliveryPriceBean>{

    @Expose
    @SerializedName("deliveryPriceId")
    private long mDeliveryPriceId;

    @Expose
    @SerializedName("price")
    private float mPrice;

    @Expose
    @SerializedName("restaurantId")
    private long mRestaurantId;

    @Expose
    @SerializedName("zipCode")
    private String mZipCode;

    @Expose
    @SerializedName("isActive")
    private boolean mIsActive;

    @Expose
    @SerializedName("orderBy")
    private int mOrderBy;

    //local
    private boolean mIsPrintPrice = false;

    public DeliveryPriceBean(){

    }

    public long getRestaurantId() {
        return mRestaurantId;
    }

    public void setRestaurantId(long mRestaurantId) {
        this.mRestaurantId = mRestaurantId;
    }

    /**
     * Returns the stored float widened to double; setPrice still takes a float, so any extra
     * precision is lost on the way in.
     */
    public double getPrice() {
        return mPrice;
    }

    public void setPrice(float mPrice) {
        this.mPrice = mPrice;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public boolean isActive() {
        return mIsActive;
    }

    @Override
    public int compareTo(DeliveryPriceBean deliveryPrice) {
        if(deliveryPrice==this)
            return 0;

        // Sorts ascending by orderBy: for orderBy 2 against 5 the result is -3, so this bean comes
        // first.
        return this.mOrderBy-deliveryPrice.mOrderBy;
    }

    @Override
    public String toString(){
        String ret = mZipCode;
        if(mIsPrintPrice)
           ret += " - "+Util.priceInCentsToString(Util.doubleToCents(mPrice))+" "+ IWaiterApplication.getInstance().getRestaurantBean().getCurrency();
        return ret;
    }
}
