package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;

/**
 * ASAP or a chosen pick-up time within the restaurant's hours.
 */
public class PickUpTimeFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static PickUpTimeFragment newInstance() {
        return new PickUpTimeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pick_up_time, container, false);
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(5);
    }
}
