/*
 * Confirms a placed order by naming the current restaurant and sets up the cancellation view. Back
 * leads to the delivery/collection screen.
 */
package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;
import com.jalnetro.jalnetro.other.FragmentOptions;
import com.jalnetro.jalnetro.views.CustomCancellationView;

/**
 * Confirmation of a placed order, with how to reach support about cancelling it.
 */
public class ThankYouForOrderFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static ThankYouForOrderFragment newInstance() {
        return new ThankYouForOrderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The restaurant bean is read without a null check, so a restaurant must still be set when
        // this screen opens.
        View view = inflater.inflate(R.layout.fragment_thank_you_for_order, container, false);
        ((TextView) view.findViewById(R.id.thank_you_sent_tv)).setText(
                getString(R.string.thank_you_sent, getApplication().getRestaurantBean().getName()));
        ((CustomCancellationView) view.findViewById(R.id.thank_you_cancellation_view)).initCancellationView();
        return view;
    }

    @Override
    public void onBackButtonPressed() {
        // Back goes to delivery/collection, not to the order screens that led here.
        getMainActivity().selectFragment(FragmentOptions.ID_DELIVERY_COLLECTION_FRAGMENT);
    }
}
