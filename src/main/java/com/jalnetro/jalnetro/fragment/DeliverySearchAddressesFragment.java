package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;

/**
 * Delivery by address: address search with suggestions and recent addresses.
 */
public class DeliverySearchAddressesFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static DeliverySearchAddressesFragment newInstance() {
        return new DeliverySearchAddressesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delivery_search_addresses, container, false);
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(24);
    }
}
