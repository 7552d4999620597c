/*
 * Shows the current restaurant's name, address, phone, weekly hours and any vacation notice. For
 * restaurants that deliver, it also shows a delivery fee line loaded from the server. Everything
 * except the fee is filled at once from the restaurant bean held by the application. The fee
 * arrives later on the main thread and is also stored on that bean. Back returns to whatever
 * screen the main activity reports as the real previous one.
 */
package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.RestaurantBean;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;
import com.jalnetro.jalnetro.network.NetworkService;
import com.jalnetro.jalnetro.other.RestaurantUtils;
import com.jalnetro.jalnetro.other.Util;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Address, phone, opening hours and delivery info of the chosen restaurant.
 */
public class RestaurantInfoFragment extends BaseFragment implements OnBackButtonPressedListener {
    private static final String TAG = "RestaurantInfoFragment";

    public static RestaurantInfoFragment newInstance() {
        return new RestaurantInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the bean is read. When the bean is still null, the inflated layout is
        // returned with no fields filled.
        checkRestaurantBean(TAG);
        subscriptions = new CompositeSubscription();
        View view = inflater.inflate(R.layout.fragment_restaurant_info, container, false);
        RestaurantBean restaurant = getApplication().getRestaurantBean();
        if (restaurant == null) {
            return view;
        }
        ((TextView) view.findViewById(R.id.rest_info_name_tv)).setText(restaurant.getName());
        ((TextView) view.findViewById(R.id.rest_info_address_tv)).setText(restaurant.getAddress());
        ((TextView) view.findViewById(R.id.rest_info_phone_tv)).setText(restaurant.getPhone());
        StringBuilder hours = new StringBuilder();
        List<String> days = Util.daysOfWeek(getContext());
        // Days are paired by index with getOpenTime(), so the array needs at least as many entries
        // as daysOfWeek returns. Each line is the day name, a colon, then either the closed text
        // or the from-to hours. Every day after the first starts on a new line.
        for (int day = 0; day < days.size(); day++) {
            RestaurantBean.OpenTime time = restaurant.getOpenTime()[day];
            hours.append(day == 0 ? "" : "\n").append(days.get(day)).append(": ").append(time.isClosed()
                    ? getString(R.string.rest_info_closed) : time.getOpenHourFromString() + " - " + time.getOpenHourToString());
        }
        ((TextView) view.findViewById(R.id.rest_info_hours_tv)).setText(hours);
        // The vacation line stays hidden unless the restaurant is on vacation now.
        if (RestaurantUtils.INSTANCE.isRestaurantOnVacation(restaurant)) {
            TextView vacation = view.findViewById(R.id.rest_info_vacation_tv);
            vacation.setText(RestaurantUtils.INSTANCE.getVacationText(restaurant.getTemporaryClosing()));
            vacation.setVisibility(View.VISIBLE);
        }
        if (restaurant.isCanDelivery()) {
            TextView delivery = view.findViewById(R.id.rest_info_delivery_tv);
            // The request runs on the IO scheduler and delivers on the main thread, where the
            // TextView can be set. A failure goes to checkApiCallError and leaves the fee line
            // empty.
            subscriptions.add(NetworkService.getInstance(getContext())
                    .getRestaurantDeliveryInfo(restaurant.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(info -> {
                        // The info is set on the bean first, and the formatted fee is then read
                        // from that same bean along with its currency.
                        restaurant.setRestaurantDeliveryInfoBean(info);
                        delivery.setText(getString(R.string.rest_info_delivery_fee,
                                RestaurantUtils.INSTANCE.getRestaurantDeliveryInfo(restaurant), restaurant.getCurrency()));
                    }, error -> checkApiCallError(error.getMessage())));
        }
        return view;
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(getMainActivity().getRealPreviousFragmentId());
    }
}
