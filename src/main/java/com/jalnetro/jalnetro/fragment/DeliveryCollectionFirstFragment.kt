/*
 * The start screen, where the user picks collection or delivery or jumps to a menu or a reorder.
 * onCreateView sets the mode flags in the application and wires the buttons. onViewCreated fetches
 * the customization to restyle the views, then either goes straight to startSync or first asks the
 * server whether this version needs an update. startSync shows the progress bar and hands off to
 * callbacks that lead to requestAllRestaurants. That method fills familyUtils, then fetches past
 * orders for ReorderObserver.
 */
package com.jalnetro.jalnetro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessaging
import com.jalnetro.jalnetro.BuildConfig
import com.jalnetro.jalnetro.R
import com.jalnetro.jalnetro.beans.RestaurantBean
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener
import com.jalnetro.jalnetro.network.NetworkService
import com.jalnetro.jalnetro.other.AnalyticsHelper
import com.jalnetro.jalnetro.other.FamilyUtils
import com.jalnetro.jalnetro.other.FragmentOptions
import com.jalnetro.jalnetro.other.ProfileUtils
import com.jalnetro.jalnetro.other.getBikeIcon
import com.jalnetro.jalnetro.other.getClockIcon
import com.jalnetro.jalnetro.other.getCollectionButton
import com.jalnetro.jalnetro.other.getDeliveryButton
import com.jalnetro.jalnetro.other.getReorderBackground
import com.jalnetro.jalnetro.other.getReorderThunderboltIcon
import com.jalnetro.jalnetro.other.getSeeMenuArrow
import com.jalnetro.jalnetro.other.getSeeMenuButton
import com.jalnetro.jalnetro.other.getTextColor
import com.jalnetro.jalnetro.other.implementBackground
import com.jalnetro.jalnetro.other.implementLogo
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * Start screen: delivery or collection, and reorder for a returning user. On create it fetches the
 * app customization, checks for an update and runs the start-up sync (push token on the first
 * open, bundle id later), then loads the family's restaurants and the user's past orders.
 */
class DeliveryCollectionFirstFragment : BaseFragment(), OnBackButtonPressedListener {

    /**
     * Filled by requestAllRestaurants and read by the see-menu click at click time.
     */
    val familyUtils = FamilyUtils()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        subscriptions = CompositeSubscription()
        val view = inflater.inflate(R.layout.fragment_delivery_collection_first, container, false)
        view.findViewById<View>(R.id.collectionBtn).setOnClickListener {
            // Each button sets both flags, one true and one false, so a mode left from an earlier
            // choice is overwritten.
            application.isWantTakeaway = true
            application.isWantDelivery = false
            mainActivity.selectFragment(FragmentOptions.ID_SELECT_RESTAURANT_FRAGMENT)
        }
        view.findViewById<View>(R.id.deliveryBtn).setOnClickListener {
            application.isWantDelivery = true
            application.isWantTakeaway = false
            mainActivity.selectFragment(FragmentOptions.ID_DELIVERY_INPUT_FRAGMENT)
        }
        val seeMenu = View.OnClickListener {
            // Takes the first restaurant open for collection now; with none, the click does
            // nothing. It forces collection mode before opening that restaurant's menu.
            familyUtils.possibleToCollectionNow.firstOrNull()?.let {
                application.restaurantBean = it
                application.isWantTakeaway = true
                application.isWantDelivery = false
                mainActivity.selectFragment(FragmentOptions.ID_SELECT_DISHES_FRAGMENT)
            }
        }
        // The button and the surrounding layout share one listener, so either opens the same menu.
        view.findViewById<View>(R.id.seeMenuBtn).setOnClickListener(seeMenu)
        view.findViewById<View>(R.id.seeMenuLl).setOnClickListener(seeMenu)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val network = NetworkService.getInstance(context)
        // Runs alongside the update check and sync, not before them. Errors are ignored and the
        // views stay as inflated.
        subscriptions.add(network.getAppCustomatization(getString(R.string.family_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    application.appCustomizationBean = it
                    mainActivity.implementCustomisations()
                    implementCustomisations(view)
                }, { }))
        // With no update check needed, the version request is skipped and the sync starts at once.
        if (!application.isNeedMakeUpdateRequest) {
            startSync()
            return
        }
        subscriptions.add(network.checkUpdate(mapOf("version" to BuildConfig.VERSION_NAME))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Either flag opens the update screen, with the force flag stored in the
                    // application first. The sync does not start in that case.
                    if (it.needUpdate || it.needForceUpdate) {
                        application.isNeedForceUpdate = it.needForceUpdate
                        mainActivity.selectFragment(FragmentOptions.ID_NEED_UPDATE)
                    } else {
                        startSync()
                    }
                }, { startSync() }))
    }

    /**
     * The buttons take the customization's shapes, icons and font colour.
     */
    private fun implementCustomisations(view: View) {
        // Reads the bean that the customization response stored just before calling this.
        val bean = application.appCustomizationBean
        implementBackground(context, bean, view)
        implementLogo(context, bean, view.findViewById<ImageView>(R.id.logoIv))
        view.findViewById<View>(R.id.deliveryBtn).background = getDeliveryButton(context, bean)
        view.findViewById<View>(R.id.collectionBtn).background = getCollectionButton(context, bean)
        view.findViewById<View>(R.id.reorderLl).background = getReorderBackground(context, bean)
        view.findViewById<TextView>(R.id.deliveryBtn).setCompoundDrawablesWithIntrinsicBounds(getBikeIcon(context, bean), null, null, null)
        view.findViewById<TextView>(R.id.collectionBtn).setCompoundDrawablesWithIntrinsicBounds(getClockIcon(context, bean), null, null, null)
        view.findViewById<TextView>(R.id.reorderBtn).setCompoundDrawablesWithIntrinsicBounds(getReorderThunderboltIcon(context, bean), null, null, null)
        // Both see-menu views get the same left icon and right arrow.
        for (id in intArrayOf(R.id.seeMenuBtn, R.id.seeMenuTv)) {
            view.findViewById<TextView>(id).setCompoundDrawablesWithIntrinsicBounds(getSeeMenuButton(context, bean), null, getSeeMenuArrow(context, bean), null)
        }
        for (id in intArrayOf(R.id.deliveryBtn, R.id.collectionBtn, R.id.seeMenuBtn, R.id.reorderBtn, R.id.seeMenuTv)) {
            view.findViewById<TextView>(id).setTextColor(getTextColor(context, bean))
        }
    }

    /**
     * The first open sends the push token; later opens update the bundle id. Both go on to
     * requestAllRestaurants.
     */
    private fun startSync() {
        // Hidden by the failure branch of requestAllRestaurants.
        mainActivity.showProgressBar()
        if (!ProfileUtils.isFirstTimeAppOpen(context)) {
            NetworkService.getInstance(context).updateBundleId(mapOf("bundleId" to BuildConfig.APPLICATION_ID))
                    .enqueue(UpdateBundleIdCallback(this))
            return
        }
        // Both a failed token lookup and an exception here still lead to loading the restaurants,
        // so the screen fills either way.
        try {
            FirebaseMessaging.getInstance().token
                    .addOnSuccessListener(SendDeviceTokenSuccessListener(this))
                    .addOnFailureListener { requestAllRestaurants() }
        } catch (e: Exception) {
            // Firebase Messaging is not available: there is no token to send.
            requestAllRestaurants()
        }
    }

    /**
     * Loads the family's restaurants into familyUtils, then the user's past orders.
     */
    fun requestAllRestaurants() {
        // Callbacks can arrive after the fragment is detached, when getString would throw, so it
        // stops there.
        if (!isAdded) {
            return
        }
        subscriptions.add(NetworkService.getInstance(context)
                .getRestaurantsById(getString(R.string.family_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    familyUtils.allRestaurants = it.restaurants
                    // Past orders are requested only after the restaurants are stored, from inside
                    // this success handler.
                    subscriptions.add(NetworkService.getInstance(context)
                            .getReorder(getString(R.string.family_id))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ReorderObserver(this, ArrayList())))
                }, { mainActivity.hideProgressBar() }))
    }

    /**
     * The restaurant of the latest past order becomes the chosen one; my orders offers its orders.
     */
    fun reorderBtnClicked(restaurants: ArrayList<RestaurantBean>) {
        // The list must not be empty, since its first entry is taken.
        application.restaurantBean = restaurants[0]
        mainActivity.selectFragment(FragmentOptions.ID_SHOW_MY_ORDERS_FRAGMENT)
    }

    fun sendExistingUserAnalyticsEvents() {
        AnalyticsHelper.getInstance(context).logEvent("existing_user_start", null)
    }

    fun sendNewUserAnalyticsEvents() {
        AnalyticsHelper.getInstance(context).logEvent("new_user_start", null)
    }

    override fun onBackButtonPressed() {
        // Back on the start screen finishes every activity below it in the task, which leaves the
        // app.
        mainActivity.finishAffinity()
    }

    companion object {
        fun newInstance() = DeliveryCollectionFirstFragment()
    }
}
