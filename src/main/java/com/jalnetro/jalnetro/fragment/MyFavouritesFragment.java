package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;

/**
 * The user's favourite items of the chosen restaurant.
 */
public class MyFavouritesFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static MyFavouritesFragment newInstance() {
        return new MyFavouritesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_favourites, container, false);
    }

    @Override
    protected boolean isDrawerEnabled() {
        return true;
    }

    @Override
    protected long getSelectedItem() {
        return 4L;
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(1);
    }
}
