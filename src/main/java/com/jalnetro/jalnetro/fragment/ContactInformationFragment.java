package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;

/**
 * A guest's name, phone and address for the order.
 */
public class ContactInformationFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static ContactInformationFragment newInstance() {
        return new ContactInformationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_information, container, false);
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(5);
    }
}
