/*
 * Gson model of one addon on an order line; it is Serializable so it can travel inside an Item.
 */
package com.jalnetro.jalnetro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An addon of an order line; price in currency units.
 */
public class Addon implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("price")
    private double price;
    @Expose
    @SerializedName("title")
    private String title;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
