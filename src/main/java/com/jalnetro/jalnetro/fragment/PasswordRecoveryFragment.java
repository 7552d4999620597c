package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;

/**
 * Asks for a password reset code for the user's e-mail.
 */
public class PasswordRecoveryFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static PasswordRecoveryFragment newInstance() {
        return new PasswordRecoveryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password_recovery, container, false);
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(2);
    }
}
