/*
 * Orders restaurants by distance to the user or by name, as chosen by the ComparatorType given at
 * construction; any other type treats all restaurants as equal.
 */
package com.jalnetro.jalnetro.other

import com.jalnetro.jalnetro.beans.RestaurantBean

import java.io.Serializable
import java.util.Comparator

class RestaurantComparator(private val mComparatorType: ComparatorType) : Comparator<RestaurantBean>,
    Serializable {

    override fun compare(restaurantBean: RestaurantBean, restaurantBean2: RestaurantBean): Int {
        // Every comparison is logged, so sorting a long list writes many debug lines.
        IWLogs.d(
            RestaurantBean::class.java.toString(), "R1 = " + restaurantBean.name
                    + " R2 = " + restaurantBean2.name + " Distance: " + restaurantBean.distanceToUser
                    + " " + restaurantBean2.distanceToUser
        )
        return if (mComparatorType == ComparatorType.Distance) {
            java.lang.Double.compare(restaurantBean.distanceToUser, restaurantBean2.distanceToUser)
        } else if (mComparatorType == ComparatorType.Name) {
            // String.compareTo is case-sensitive, so upper-case names sort before lower-case ones.
            restaurantBean.name.compareTo(restaurantBean2.name)
        } else {
            0
        }
    }

}
