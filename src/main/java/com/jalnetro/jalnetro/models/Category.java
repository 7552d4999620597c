/*
 * Gson model of a titled group of order lines; it has no setters, so its values come from JSON.
 */
package com.jalnetro.jalnetro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A category of an order from the order history.
 */
public class Category {
    /**
     * Boxed Long, so a missing id stays null rather than becoming 0.
     */
    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("items")
    private List<Item> items;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Item> getItems() {
        return items;
    }
}
