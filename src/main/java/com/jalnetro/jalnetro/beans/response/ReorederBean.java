/*
 * Gson response holding the latest order as a string and a restaurant id; latestOrder has no
 * getter.
 */
package com.jalnetro.jalnetro.beans.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReorederBean {

    @Expose
    @SerializedName("LatestOrder")
    private String latestOrder;

    @Expose
    @SerializedName("RestaurantId")
    private long restaurantId;

    public long getRestaurantId() {
        return restaurantId;
    }

    /**
     * Takes an int, which is widened into the long field.
     */
    public void setRestaurantId(int restaurantId) {
        this.restaurantId = restaurantId;
    }
}
