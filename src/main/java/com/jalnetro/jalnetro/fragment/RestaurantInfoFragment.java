package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;

/**
 * Address, phone, opening hours and delivery info of the chosen restaurant.
 */
public class RestaurantInfoFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static RestaurantInfoFragment newInstance() {
        return new RestaurantInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restaurant_info, container, false);
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(getMainActivity().getRealPreviousFragmentId());
    }
}
