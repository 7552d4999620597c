/*
 * Looks up categories and items in the shared restaurant menu held by IWaiterApplication, checks
 * add-on membership, and reformats timestamp strings for display. Each lookup scans the current
 * menu on every call and returns the first match, or null when nothing matches.
 */
package com.jalnetro.jalnetro.other

import com.jalnetro.jalnetro.beans.MenuAddonBean
import com.jalnetro.jalnetro.beans.MenuCategoryBean
import com.jalnetro.jalnetro.beans.MenuItemBean

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

object ReorderUtils {
    fun getOriginCategory(restaurantMenuCategoryId: Long): MenuCategoryBean? =
        getRestaurantMenu().firstOrNull { it.id == restaurantMenuCategoryId }

    fun getOriginItem(orderItem: MenuItemBean): MenuItemBean? {
        for (category in getRestaurantMenu()) {
            for (originalItem in category.menuItems) {
                // Matches on restaurantMenuItemId across all categories, so the first category
                // holding that id wins.
                if (orderItem.restaurantMenuItemId == originalItem.restaurantMenuItemId) return originalItem
            }
        }
        return null
    }

    /**
     * True when any list entry equals the add-on under its equals; false for an empty list.
     */
    fun isAddonPriceLvl(item: MenuAddonBean.MenuAddonItem, addonsItems: ArrayList<MenuAddonBean.MenuAddonItem>): Boolean {
        for (addonItem in addonsItems) {
            if (addonItem == item) {
                return true
            }
        }
        return false
    }

    fun getRestaurantMenu(): ArrayList<MenuCategoryBean> = IWaiterApplication.getInstance().restaurantMenu

    fun getFormattedDate(dateString: String?): String {
        if (dateString == null) {
            return ""
        }
        // New formatters are created on each call, so no formatter instance is shared between
        // calls.
        val inDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH)
        val outDateFormat = SimpleDateFormat("dd.MMM yyyy", Locale.ENGLISH)
        val inDateFormat2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
        // the last character of the incoming date string is dropped before parsing
        val parsedDate = try {
            val localDate = dateString.substring(0, dateString.length - 1)
            inDateFormat.parse(localDate)
        } catch (e: ParseException) {
            try {
                val localDate = dateString.substring(0, dateString.length - 1)
                inDateFormat2.parse(localDate)
            } catch (e2: ParseException) {
                IWLogs.e("OrdersAdapter", "Error while parsing Date = $dateString")
                return ""
            }
        }
        // Output is the day, a dot, the abbreviated English month name, then the year.
        return outDateFormat.format(parsedDate)
    }
}
