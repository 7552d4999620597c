/*
 * Loads the restaurants for the app's family id from the server and lists one row per restaurant,
 * showing its name, address and opening status. The rows are built by hand into a LinearLayout
 * once the response arrives on the main thread. A failure goes to checkApiCallError and leaves the
 * list empty. Choosing a row stores that restaurant in the application and opens the menu screen,
 * which drops the previously cached menu when the restaurant differs. Back returns to the
 * delivery/collection screen.
 */
package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.RestaurantBean;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;
import com.jalnetro.jalnetro.network.NetworkService;
import com.jalnetro.jalnetro.other.FragmentOptions;
import com.jalnetro.jalnetro.other.RestaurantUtils;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Restaurant list for collection, sorted by RestaurantUtils (available now first), each row with
 * its opening status; a chosen restaurant opens its menu.
 */
public class SelectRestaurantFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static SelectRestaurantFragment newInstance() {
        return new SelectRestaurantFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        subscriptions = new CompositeSubscription();
        View view = inflater.inflate(R.layout.fragment_select_restaurant, container, false);
        LinearLayout list = view.findViewById(R.id.select_restaurant_list_ll);
        // The IO scheduler keeps the request off the main thread, and the rows are added on the
        // main thread.
        subscriptions.add(NetworkService.getInstance(getContext())
                .getRestaurantsById(getString(R.string.family_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(family -> showRestaurants(inflater, list, family.getRestaurants()),
                        error -> checkApiCallError(error.getMessage())));
        return view;
    }

    private void showRestaurants(LayoutInflater inflater, LinearLayout list, ArrayList<RestaurantBean> restaurants) {
        // No location here: the distances stay as they are, so the order is by availability and name.
        RestaurantUtils.INSTANCE.sortRestaurantsByDistance(restaurants, getContext());
        // The list is sorted in place first, so rows appear in sorted order. Each row is inflated
        // with the list as parent for its layout params and is attached only by addView.
        for (RestaurantBean restaurant : restaurants) {
            View row = inflater.inflate(R.layout.select_restaurant_row, list, false);
            ((TextView) row.findViewById(R.id.restaurant_row_name_tv)).setText(restaurant.getName());
            ((TextView) row.findViewById(R.id.restaurant_row_address_tv)).setText(restaurant.getAddress());
            ((TextView) row.findViewById(R.id.restaurant_row_status_tv))
                    .setText(RestaurantUtils.INSTANCE.getOpeningStatus(restaurant, getContext()));
            // Each listener captures the restaurant of its own row, so a click stores exactly that
            // restaurant.
            row.setOnClickListener(v -> {
                getApplication().setRestaurantBean(restaurant);
                getMainActivity().selectFragment(FragmentOptions.ID_SELECT_DISHES_FRAGMENT);
            });
            list.addView(row);
        }
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(FragmentOptions.ID_DELIVERY_COLLECTION_FRAGMENT);
    }
}
