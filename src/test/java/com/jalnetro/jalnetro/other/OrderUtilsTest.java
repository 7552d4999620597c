/*
 * Checks two OrderUtils conversions on beans that Gson builds from short JSON literals. The first
 * test turns a stored order back into basket beans. The second sorts a fetched menu in place by
 * position. Each test parses its JSON, makes one static call, then reads the resulting bean tree
 * by index.
 */
package com.jalnetro.jalnetro.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnetro.jalnetro.beans.MenuAddonBean;
import com.jalnetro.jalnetro.beans.MenuCategoryBean;
import com.jalnetro.jalnetro.beans.MenuItemBean;
import com.jalnetro.jalnetro.beans.OrderBean;
import com.jalnetro.jalnetro.models.Order;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderUtilsTest {
    /**
     * One Gson instance serves both tests. Its fromJson parses leniently, which is what lets the
     * literals below leave keys and strings unquoted.
     */
    private static final Gson GSON = new Gson();

    @Test
    public void oldOrderMapsBackToBasketItems() {
        // The order has one category with two items: Margherita, ordered twice with addon 7
        // (Cheese), and Dip, ordered once with no addons.
        Order order = GSON.fromJson("{orderId:99,totalAmount:47.5,specialOfferDiscountPercent:10,categories:[{id:1,"
                + "title:Pizza,items:[{id:11,qty:2,price:23.5,title:Margherita,addons:[{id:7,price:3.5,title:Cheese}]},"
                + "{id:12,qty:1,price:0.5,title:Dip}]}]}", Order.class);

        OrderBean bean = OrderUtils.getOldOrderModel(order);

        assertEquals(99, bean.getOrderId());
        assertEquals(47.5, bean.getOrderTotal(), 0);
        assertEquals(10, bean.getSpecialOfferDiscountPercent());
        MenuCategoryBean pizza = bean.getCategories().get(0);
        assertEquals(1, pizza.getId());
        MenuItemBean margherita = pizza.getMenuItems().get(0);
        assertEquals(11, margherita.getRestaurantMenuItemId());
        // A one-element addon list carrying 7, the Cheese addon's id, is the key for Margherita's
        // ordered addon combination, which was ordered twice.
        List<MenuAddonBean.MenuAddonItem> cheese = Collections.singletonList(new MenuAddonBean().newItemInstance(7, "", 0));
        assertEquals(2, margherita.getQuantityForOrderedAddons(cheese));
        assertEquals(2, margherita.getQuantity());
        // Dip was ordered without addons, so its single unit is found under the empty addon list.
        assertEquals(1, pizza.getMenuItems().get(1).getQuantityForOrderedAddons(Collections.emptyList()));
    }

    @Test
    public void reformatMenuSortsByPosition() {
        // Every level of this input is out of order. Category 1 (position 2) comes before category
        // 2 (position 1). Addon items 5/6 have positions 2/1, menu items 11/12 have 3/1, and item
        // 12's addon items 8/9 have 9/0. A correct result therefore needs each nested list
        // re-sorted.
        ArrayList<MenuCategoryBean> menu = GSON.fromJson("[{restaurantMenuCategoryId:1,position:2,"
                + "menuAddons:[{menuAddonItems:[{restaurantMenuAddonItemId:5,position:2},{restaurantMenuAddonItemId:6,position:1}]}],"
                + "menuItems:[{restaurantMenuItemId:11,position:3},{restaurantMenuItemId:12,position:1,addons:[{isPriceLevelOne:true,"
                + "menuAddonItems:[{restaurantMenuAddonItemId:8,position:9,price:1},{restaurantMenuAddonItemId:9,position:0,price:2}]}]}]},"
                + "{restaurantMenuCategoryId:2,position:1}]", new TypeToken<ArrayList<MenuCategoryBean>>() {}.getType());

        // reformatMenu sorts the list it is given and returns that same instance, so the
        // assertions below read menu directly.
        assertSame(menu, OrderUtils.reformatMenu(menu));

        // Category 2 has the lower position and moves to index 0. Category 1, which holds all the
        // nested data, ends up at index 1.
        assertEquals(2, menu.get(0).getId());
        MenuCategoryBean category = menu.get(1);
        assertEquals(6, category.getMenuAddonBeans().get(0).getMenuAddonItems().get(0).getRestaurantMenuAddonItemId());
        assertEquals(12, category.getMenuItems().get(0).getRestaurantMenuItemId());
        List<MenuAddonBean.MenuAddonItem> items = category.getMenuItems().get(0).getAddons().get(0).getMenuAddonItems();
        // Addon item 9 (position 0) now precedes item 8 (position 9) and still carries its price
        // of 2.
        assertEquals(9, items.get(0).getRestaurantMenuAddonItemId());
        assertEquals(2.0, items.get(0).getPrice(0), 0);
    }
}
