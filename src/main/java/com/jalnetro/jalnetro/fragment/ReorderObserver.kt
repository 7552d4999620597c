/*
 * Receives the user's past orders, appends every restaurant from the fragment's full list whose id
 * matches an order to the shared restaurants list, and sets up the reorder and see-menu rows. A
 * non-empty match sends existing-user analytics and attaches the reorder click; no match sends
 * new-user analytics. An error hides both rows. Both outcomes hide the progress bar while
 * attached.
 */
package com.jalnetro.jalnetro.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.Group
import com.jalnetro.jalnetro.R
import com.jalnetro.jalnetro.beans.RestaurantBean
import com.jalnetro.jalnetro.beans.response.ReorederBean
import rx.Observer

class ReorderObserver(val fragment: DeliveryCollectionFirstFragment,
                      val restaurants: ArrayList<RestaurantBean>) : Observer<ArrayList<ReorederBean>> {

    override fun onError(e: Throwable?) {
        if (fragment.isAdded) {
            fragment.mainActivity.hideProgressBar()
        }
        fragment.view!!.findViewById<LinearLayout>(R.id.reorderLl).visibility = View.GONE
        fragment.view!!.findViewById<LinearLayout>(R.id.seeMenuLl).visibility = View.GONE
    }

    override fun onCompleted() {
        //NOP
    }

    override fun onNext(orderList: ArrayList<ReorederBean>) {
        if (fragment.isAdded) {
            fragment.mainActivity.hideProgressBar()
        }
        // A restaurant is added once for each order that names it, so two orders at restaurant 7
        // put it in the list twice; orders with unknown ids add nothing.
        orderList.forEach { reorderBean ->
            fragment.familyUtils.allRestaurants.forEach {
                if (reorderBean.restaurantId == it.id) {
                    restaurants.add(it)
                }
            }
        }
        if (restaurants.isNotEmpty()) {
            fragment.sendExistingUserAnalyticsEvents()
            // The reorder row becomes visible only when collection is possible now, but its click
            // listener is attached in either case.
            if (fragment.familyUtils.possibleToCollectionNow.isNotEmpty()) {
                fragment.view!!.findViewById<LinearLayout>(R.id.reorderLl).visibility = View.VISIBLE
                fragment.view!!.findViewById<Group>(R.id.seeMenuGroup).visibility = View.GONE
                fragment.view!!.findViewById<LinearLayout>(R.id.seeMenuLl).visibility = View.VISIBLE
            }
            fragment.view!!.findViewById<LinearLayout>(R.id.reorderLl).setOnClickListener(ReorderClickListener(this))
        } else {
            fragment.sendNewUserAnalyticsEvents()
        }
    }
}
