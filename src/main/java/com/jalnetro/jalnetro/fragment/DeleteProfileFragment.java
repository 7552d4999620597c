package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;

/**
 * Deletes the user's account with a password sent by e-mail.
 */
public class DeleteProfileFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static DeleteProfileFragment newInstance() {
        return new DeleteProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delete_profile, container, false);
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(9);
    }
}
