/*
 * Holds one menu category as Gson maps it from server JSON, with each field bound to its
 * serialized key. The transient open-state flag is skipped by Gson, so it lives only on the
 * screen. Comparison looks at position alone, so sorting a list orders it by ascending position,
 * and two categories with the same position compare as equal.
 */
package com.jalnetro.jalnetro.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu category. Categories sort by position, ascending.
 */
public class MenuCategoryBean implements Comparable<MenuCategoryBean> {
    @Expose
    @SerializedName("restaurantMenuCategoryId")
    private long id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("discount")
    private int discount;
    @Expose
    @SerializedName("position")
    private int position;
    @Expose
    @SerializedName("menuItems")
    private ArrayList<MenuItemBean> menuItems = new ArrayList<>();
    @Expose
    @SerializedName("menuAddons")
    private List<MenuAddonBean> menuAddons = new ArrayList<>();
    // Screen state: whether the category is open.
    private transient boolean visibleMenuItems;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDiscount() {
        return discount;
    }

    public ArrayList<MenuItemBean> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(ArrayList<MenuItemBean> menuItems) {
        this.menuItems = menuItems;
    }

    public List<MenuAddonBean> getMenuAddonBeans() {
        return menuAddons;
    }

    public boolean isVisibleMenuItems() {
        return visibleMenuItems;
    }

    public void setVisibleMenuItems(boolean visibleMenuItems) {
        this.visibleMenuItems = visibleMenuItems;
    }

    @Override
    public int compareTo(MenuCategoryBean other) {
        // Integer.compare cannot overflow the way subtracting positions could; for example,
        // positions 1 and 3 give a negative result, so position 1 sorts first.
        return Integer.compare(position, other.position);
    }
}
