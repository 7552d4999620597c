/*
 * Holds one row of a weekly delivery schedule as parsed by Gson: a day of the week, the from and
 * to hours kept as the strings received, and a closed flag. Only the hours and the flag have
 * getters; the id and the day are parsed but cannot be read through this class.
 */
package com.jalnetro.jalnetro.beans.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryTimeTableBean implements Serializable {

    @Expose
    @SerializedName("deliveryHourId")
    private long deliveryHourId;

    @Expose
    @SerializedName("dayOfWeek")
    private int dayOfWeek;

    @Expose
    @SerializedName("deliveryHourFrom")
    private String deliveryHourFrom;

    @Expose
    @SerializedName("deliveryHourTo")
    private String deliveryHourTo;

    /**
     * Defaults to false when the key is absent.
     */
    @Expose
    @SerializedName("isClosed")
    private boolean isClosed;

    public String getDeliveryHourFrom() {
        return deliveryHourFrom;
    }

    public String getDeliveryHourTo() {
        return deliveryHourTo;
    }

    public boolean isClosed() {
        return isClosed;
    }
}
