/*
 * Gson model of one order line with its list of Addon objects; both are Serializable, so a whole
 * line can be put in a Bundle or Intent.
 */
package com.jalnetro.jalnetro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * An order line: one menu item with one addon selection; price is per unit in currency units.
 */
public class Item implements Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("qty")
    private int qty;
    @Expose
    @SerializedName("price")
    private double price;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * Serializing the line also serializes this list, which works because Gson fills a List field
     * with an ArrayList.
     */
    @Expose
    @SerializedName("addons")
    private List<Addon> addons;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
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

    public List<Addon> getAddons() {
        return addons;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setAddons(List<Addon> addons) {
        this.addons = addons;
    }
}
