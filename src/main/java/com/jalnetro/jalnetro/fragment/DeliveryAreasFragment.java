package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;

/**
 * Delivery by postcode: the family's delivery postcodes to choose from.
 */
public class DeliveryAreasFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static DeliveryAreasFragment newInstance() {
        return new DeliveryAreasFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delivery_postcodes, container, false);
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(24);
    }
}
