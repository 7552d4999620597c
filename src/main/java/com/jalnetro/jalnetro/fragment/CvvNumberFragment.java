package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;

/**
 * Security code of the saved card, then the order is paid with it.
 */
public class CvvNumberFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static CvvNumberFragment newInstance() {
        return new CvvNumberFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cvv_number, container, false);
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(5);
    }
}
