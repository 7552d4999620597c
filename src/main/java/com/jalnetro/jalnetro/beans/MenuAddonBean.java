package com.jalnetro.jalnetro.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An addon group of a menu item or category.
 */
public class MenuAddonBean {
    @Expose
    @SerializedName("restaurantMenuAddonId")
    private long restaurantMenuAddonId;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("isPriceLevelOne")
    private boolean isPriceLevelOne;
    @Expose
    @SerializedName("isMultiple")
    private boolean isMultiple;
    @Expose
    @SerializedName("menuAddonItems")
    private List<MenuAddonItem> menuAddonItems = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public boolean isPriceLevelOne() {
        return isPriceLevelOne;
    }

    public boolean isMultiple() {
        return isMultiple;
    }

    public List<MenuAddonItem> getMenuAddonItems() {
        return menuAddonItems;
    }

    /**
     * Builds an item without JSON. Its position and pricePosition stay 0, so it is charged at
     * every place.
     */
    public MenuAddonItem newItemInstance(long id, String title, double price) {
        MenuAddonItem item = new MenuAddonItem();
        item.restaurantMenuAddonItemId = id;
        item.title = title;
        item.price = price;
        return item;
    }

    /**
     * One choice of an addon group. Items are equal when their ids are, so a selection read back
     * from an old order matches the menu's own items. Items sort by position, ascending.
     */
    public static class MenuAddonItem implements Comparable<MenuAddonItem> {
        @Expose
        @SerializedName("restaurantMenuAddonItemId")
        private long restaurantMenuAddonItemId;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("price")
        private double price;
        @Expose
        @SerializedName("position")
        private int position;
        // The first place in a selection (0-based) from which the item is charged; -1 or 0 (set by
        // OrderUtils.reformatMenu) both charge it at every place.
        private transient int pricePosition;

        public long getRestaurantMenuAddonItemId() {
            return restaurantMenuAddonItemId;
        }

        public String getTitle() {
            return title;
        }

        /**
         * The price of this item when it stands at the given place of a selection; 0 before its
         * price position.
         */
        public double getPrice(int selectionPlace) {
            // E.g. pricePosition 2: places 0 and 1 cost 0, and places 2 onward cost price.
            return selectionPlace >= pricePosition ? price : 0;
        }

        public void setPricePosition(int pricePosition) {
            this.pricePosition = pricePosition;
        }

        @Override
        public int compareTo(MenuAddonItem other) {
            // Compares position only, so two items with different ids but the same position
            // compare as 0.
            return Integer.compare(position, other.position);
        }

        @Override
        public boolean equals(Object o) {
            // Only the id counts. Title, price and position are ignored.
            return o instanceof MenuAddonItem && ((MenuAddonItem) o).restaurantMenuAddonItemId == restaurantMenuAddonItemId;
        }

        @Override
        public int hashCode() {
            // Hashes the id alone, consistent with equals.
            return Long.hashCode(restaurantMenuAddonItemId);
        }
    }
}
