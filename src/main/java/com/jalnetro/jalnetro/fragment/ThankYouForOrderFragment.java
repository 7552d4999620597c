package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;

/**
 * Confirmation of a placed order.
 */
public class ThankYouForOrderFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static ThankYouForOrderFragment newInstance() {
        return new ThankYouForOrderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_thank_you_for_order, container, false);
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(23);
    }
}
