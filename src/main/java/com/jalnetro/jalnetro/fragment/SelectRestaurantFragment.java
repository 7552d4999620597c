package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;

/**
 * Restaurant list for collection; a chosen restaurant opens its menu.
 */
public class SelectRestaurantFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static SelectRestaurantFragment newInstance() {
        return new SelectRestaurantFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_restaurant, container, false);
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(23);
    }
}
