package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;

/**
 * Addon choices for one menu item before it goes into the basket.
 */
public class CustomizeOrderFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static CustomizeOrderFragment newInstance() {
        return new CustomizeOrderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customize_order, container, false);
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(1);
    }
}
