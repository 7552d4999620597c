package com.jalnetro.jalnetro.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A menu item and its place in the basket: a quantity per addon selection (an empty list when the
 * item is ordered without addons). Items sort by position, ascending.
 */
public class MenuItemBean implements Comparable<MenuItemBean> {
    @Expose
    @SerializedName("restaurantMenuItemId")
    private long restaurantMenuItemId;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("price")
    private float price;
    @Expose
    @SerializedName("position")
    private int position;
    @Expose
    @SerializedName("addons")
    private List<MenuAddonBean> addons = new ArrayList<>();
    /**
     * Key: one addon selection. Lookups use List.equals, so two lists holding the same addons in
     * the same order share one entry, and a different order is a different selection.
     * LinkedHashMap keeps selections in the order first added.
     */
    private transient Map<List<MenuAddonBean.MenuAddonItem>, Integer> orderedAddons = new LinkedHashMap<>();

    public long getRestaurantMenuItemId() {
        return restaurantMenuItemId;
    }

    public void setRestaurantMenuItemId(long restaurantMenuItemId) {
        this.restaurantMenuItemId = restaurantMenuItemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public List<MenuAddonBean> getAddons() {
        return addons;
    }

    /**
     * Adds quantity (negative removes) to the selection; a selection that falls to 0 or below
     * leaves the basket. Null addons mean none.
     */
    public void addItemWithAddon(int quantity, List<MenuAddonBean.MenuAddonItem> addons) {
        // A copy, so later changes to the caller's list cannot alter a key already in the map and
        // lose its entry.
        List<MenuAddonBean.MenuAddonItem> key = addons == null ? new ArrayList<>() : new ArrayList<>(addons);
        // For example, 2 stored and quantity -3 gives -1, so the selection leaves the basket.
        int newQuantity = getQuantityForOrderedAddons(key) + quantity;
        if (newQuantity > 0) {
            orderedAddons.put(key, newQuantity);
        } else {
            orderedAddons.remove(key);
        }
    }

    public int getQuantityForOrderedAddons(List<MenuAddonBean.MenuAddonItem> addons) {
        // Null looks up the empty selection, the same key addItemWithAddon stores for null.
        Integer quantity = orderedAddons.get(addons == null ? new ArrayList<>() : addons);
        return quantity == null ? 0 : quantity;
    }

    /**
     * A live view of the keys, in the order first added.
     */
    public Set<List<MenuAddonBean.MenuAddonItem>> getOrderedAddonsSet() {
        return orderedAddons.keySet();
    }

    /** The total over all selections. */
    public int getQuantity() {
        int quantity = 0;
        // With no selections the total is 0.
        for (int selectionQuantity : orderedAddons.values()) {
            quantity += selectionQuantity;
        }
        return quantity;
    }

    public void setZeroQuantity() {
        orderedAddons.clear();
    }

    public boolean isOrdered() {
        return getQuantity() > 0;
    }

    /** One unit with these addons, in whole cents. */
    public double getPriceWithAddonWithoutDiscountCents(List<MenuAddonBean.MenuAddonItem> addons) {
        // Addons must not be null here. Each addon's price is taken with its place i in the list,
        // e.g. price 4.5 plus one addon at 0.5 gives 5.0, so 500 cents.
        double sum = price;
        for (int i = 0; i < addons.size(); i++) {
            sum += addons.get(i).getPrice(i);
        }
        return Math.round(sum * 100);
    }

    /** One unit with these addons, less the percent discount when withDiscount, in whole cents. */
    public double getPriceWithAddonWithDiscountCents(List<MenuAddonBean.MenuAddonItem> addons, int discount,
                                                     boolean withDiscount) {
        double cents = getPriceWithAddonWithoutDiscountCents(addons);
        // The percent comes off the rounded cents and is rounded again, e.g. 999 cents at 15: 999
        // * 85 / 100 = 849.15, so 849.
        return withDiscount ? Math.round(cents * (100 - discount) / 100) : cents;
    }

    /** All selections, each unit less the percent discount, in cents. */
    public double getTotalPriceCents(int discount) {
        double total = 0;
        for (Map.Entry<List<MenuAddonBean.MenuAddonItem>, Integer> entry : orderedAddons.entrySet()) {
            // Each unit is rounded before it is multiplied by its count: 3 units at 849 give 2547.
            total += entry.getValue() * getPriceWithAddonWithDiscountCents(entry.getKey(), discount, true);
        }
        return total;
    }

    @Override
    public int compareTo(MenuItemBean other) {
        // Integer.compare, as in MenuCategoryBean; equal positions compare as 0.
        return Integer.compare(position, other.position);
    }
}
