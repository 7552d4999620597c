package com.jalnetro.jalnetro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalnetro.jalnetro.R
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener

/**
 * The way in to delivery: by address or by postcode, as the family's restaurants deliver.
 */
class DeliveryInputFragment : BaseFragment(), OnBackButtonPressedListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_delivery_input, container, false)
    }

    override fun onBackButtonPressed() {
        mainActivity.selectFragment(23)
    }

    companion object {
        fun newInstance() = DeliveryInputFragment()
    }
}
