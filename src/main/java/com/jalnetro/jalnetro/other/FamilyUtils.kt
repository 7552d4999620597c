package com.jalnetro.jalnetro.other

import com.jalnetro.jalnetro.beans.RestaurantBean

/**
 * The family's restaurants, as loaded on the start screen.
 */
class FamilyUtils {

    var allRestaurants = ArrayList<RestaurantBean>()

    /**
     * The restaurants where collection can be ordered now.
     */
    val possibleToCollectionNow: List<RestaurantBean>
        get() = allRestaurants.filter {
            // Recomputed on every read, with the current time taken again for each restaurant.
            RestaurantUtils.isCollectionAvailableNow(it, IWaiterApplication.getInstance(), RestaurantUtils.getTimeNowMils())
        }
}
