/*
 * Shows the static terms and conditions layout. Back returns to the screen the main activity
 * reports as the real previous one.
 */
package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;

/**
 * The terms and conditions text.
 */
public class TermsAndConditionsFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static TermsAndConditionsFragment newInstance() {
        return new TermsAndConditionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No data is bound here; the layout carries the text.
        return inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(getMainActivity().getRealPreviousFragmentId());
    }
}
