/*
 * Gson response for a zip-code check, keyed by capitalized JSON names. Only price has a setter, so
 * a caller can overwrite it after parsing.
 */
package com.jalnetro.jalnetro.beans.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckZipCodeBean {

    /**
     * A missing key leaves the Java default, which is false for the flags and 0 for price.
     */
    @Expose
    @SerializedName("IsExistingInDB")
    private boolean isExistingInDB;

    @Expose
    @SerializedName("IsValid")
    private boolean isValid;

    @Expose
    @SerializedName("Price")
    private float price;

    public boolean isValid() {
        return isValid;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public boolean isExistingInDB() {
        return isExistingInDB;
    }
}
