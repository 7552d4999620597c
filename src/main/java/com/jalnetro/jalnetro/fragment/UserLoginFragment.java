package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;

/**
 * Login wall: log in, create an account or go on as a guest, then the screen the wall remembered.
 */
public class UserLoginFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static UserLoginFragment newInstance() {
        return new UserLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_login, container, false);
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(getApplication().getPreviousFragmentId());
    }
}
