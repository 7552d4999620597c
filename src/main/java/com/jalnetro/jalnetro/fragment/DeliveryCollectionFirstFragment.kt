package com.jalnetro.jalnetro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalnetro.jalnetro.R
import com.jalnetro.jalnetro.beans.RestaurantBean
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener
import com.jalnetro.jalnetro.network.NetworkService
import com.jalnetro.jalnetro.other.FamilyUtils
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * Start screen: delivery or collection, and reorder for a returning user.
 */
class DeliveryCollectionFirstFragment : BaseFragment(), OnBackButtonPressedListener {

    val familyUtils = FamilyUtils()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        subscriptions = CompositeSubscription()
        return inflater.inflate(R.layout.fragment_delivery_collection_first, container, false)
    }

    /**
     * Loads the family's restaurants into familyUtils.
     */
    fun requestAllRestaurants() {
        subscriptions.add(NetworkService.getInstance(context)
                .getRestaurantsById(getString(R.string.family_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ familyUtils.allRestaurants = it.restaurants }, { }))
    }

    fun reorderBtnClicked(restaurants: ArrayList<RestaurantBean>) {
        mainActivity.selectFragment(3)
    }

    fun sendExistingUserAnalyticsEvents() {
    }

    fun sendNewUserAnalyticsEvents() {
    }

    override fun onBackButtonPressed() {
        mainActivity.finishAffinity()
    }

    companion object {
        fun newInstance() = DeliveryCollectionFirstFragment()
    }
}
