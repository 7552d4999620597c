/*
 * Offers two ways forward when the given address cannot be served. The collection button rewrites
 * the shared order mode in the application object and opens restaurant selection. The
 * other-address button and the back key both return to the screen that the main activity reports
 * as the real previous one.
 */
package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;
import com.jalnetro.jalnetro.other.FragmentOptions;

/**
 * Delivery is not possible at the given address; collection is offered instead.
 */
public class ZipCodeNoMatchFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static ZipCodeNoMatchFragment newInstance() {
        return new ZipCodeNoMatchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zip_code_no_match, container, false);
        view.findViewById(R.id.noMatchCollectionBtn).setOnClickListener(v -> {
            // Both flags change together, so when restaurant selection opens the shared state does
            // not say delivery and collection at once.
            getApplication().setWantDelivery(false);
            getApplication().setWantTakeaway(true);
            getMainActivity().selectFragment(FragmentOptions.ID_SELECT_RESTAURANT_FRAGMENT);
        });
        view.findViewById(R.id.noMatchOtherAddressBtn).setOnClickListener(v -> onBackButtonPressed());
        return view;
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(getMainActivity().getRealPreviousFragmentId());
    }
}
