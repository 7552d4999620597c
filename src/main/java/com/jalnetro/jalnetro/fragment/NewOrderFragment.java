package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;

/**
 * Order overview: the basket's lines and totals, delivery or collection, then payment.
 */
public class NewOrderFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static NewOrderFragment newInstance() {
        return new NewOrderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_order, container, false);
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(1);
    }
}
