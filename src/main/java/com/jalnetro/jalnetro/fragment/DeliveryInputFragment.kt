/*
 * Shows a single delivery button once the family's delivery mode is known. It fetches the family's
 * restaurants and picks address or postcode entry from the price mode. It then sets the button's
 * text and target to match and only then makes it visible. If the request fails, the error goes to
 * checkApiCallError and the button is left as the layout defines it.
 */
package com.jalnetro.jalnetro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalnetro.jalnetro.R
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener
import com.jalnetro.jalnetro.network.NetworkService
import com.jalnetro.jalnetro.other.DeliveryUtils
import com.jalnetro.jalnetro.other.FragmentOptions
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * The way in to delivery: by address when the family delivers by zone, otherwise by postcode.
 */
class DeliveryInputFragment : BaseFragment(), OnBackButtonPressedListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        subscriptions = CompositeSubscription()
        val view = inflater.inflate(R.layout.fragment_delivery_input, container, false)
        val input = view.findViewById<TextView>(R.id.deliveryInputBtn)
        subscriptions.add(NetworkService.getInstance(context)
                .getRestaurantsById(getString(R.string.family_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val byAddress = DeliveryUtils.isZoneBaseDeliveryMode(it.deliveryPriceModeId)
                    input.setText(if (byAddress) R.string.delivery_input_address else R.string.delivery_input_postcode)
                    // byAddress is computed once and used for both the text and the destination,
                    // so the two always agree.
                    input.setOnClickListener { mainActivity.selectFragment(if (byAddress) FragmentOptions.ID_DELIVERY_ADDRESS else FragmentOptions.ID_DELIVERY_AREAS) }
                    // Made visible last, after its text and click target are set.
                    input.visibility = View.VISIBLE
                }, { checkApiCallError(it.message) }))
        return view
    }

    override fun onBackButtonPressed() {
        mainActivity.selectFragment(FragmentOptions.ID_DELIVERY_COLLECTION_FRAGMENT)
    }

    companion object {
        fun newInstance() = DeliveryInputFragment()
    }
}
