package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;

/**
 * The user's past orders, each of which can be reordered.
 */
public class MyOrdersFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static MyOrdersFragment newInstance() {
        return new MyOrdersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_orders, container, false);
    }

    @Override
    protected boolean isDrawerEnabled() {
        return true;
    }

    @Override
    protected long getSelectedItem() {
        return 3L;
    }

    @Override
    public void onBackButtonPressed() {
        // Reached from the start screen, whose index is -1, back goes to its list entry 23.
        int previous = getMainActivity().getRealPreviousFragmentId();
        getMainActivity().selectFragment(previous == -1 ? 23 : previous);
    }
}
