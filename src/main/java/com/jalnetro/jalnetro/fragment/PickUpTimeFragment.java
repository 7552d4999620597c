/*
 * Lets the user pick ASAP or a specific time for the current order, stores the choice in the
 * application object and then returns to the order overview. The pre-order flag is computed once
 * per view. It decides which radio buttons are enabled and the minimum time used for defaults and
 * validation. Choices stored earlier in the application (the ASAP flag, hour and minute) preselect
 * the controls when the screen is reopened. ASAP stores -1 for both hour and minute, so the next
 * opening falls back to the minimum time.
 */
package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.RestaurantBean;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;
import com.jalnetro.jalnetro.other.AppCustomizationUtils;
import com.jalnetro.jalnetro.other.FragmentOptions;
import com.jalnetro.jalnetro.other.RestaurantUtils;

/**
 * ASAP or a chosen pick-up time within the restaurant's hours for collection or delivery.
 */
public class PickUpTimeFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static PickUpTimeFragment newInstance() {
        return new PickUpTimeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_up_time, container, false);
        RestaurantBean restaurant = getApplication().getRestaurantBean();
        boolean delivery = getApplication().isWantDelivery();
        // Before opening time the order is a pre-order, which cannot be ASAP; too close to closing
        // time only ASAP is left.
        boolean preOrder = RestaurantUtils.INSTANCE.isPreOrder(restaurant, getContext(),
                RestaurantUtils.INSTANCE.getTimeNowMils(), !delivery, delivery);
        RadioButton asapRb = view.findViewById(R.id.pick_up_time_asap_rb);
        RadioButton chooseRb = view.findViewById(R.id.pick_up_time_choose_rb);
        TimePicker timePicker = view.findViewById(R.id.pick_up_time_tp);
        TextView errorTv = view.findViewById(R.id.pick_up_time_error_tv);
        AppCustomizationUtils.setupCustomCheckRadioButton(getContext(), asapRb, getApplication().getAppCustomizationBean());
        AppCustomizationUtils.setupCustomCheckRadioButton(getContext(), chooseRb, getApplication().getAppCustomizationBean());
        ((RadioGroup) view.findViewById(R.id.pick_up_time_rg)).setOnCheckedChangeListener((group, id) ->
                timePicker.setVisibility(id == R.id.pick_up_time_choose_rb ? View.VISIBLE : View.GONE));
        // The group listener is attached before the initial check below, so that check already
        // shows or hides the time picker.
        asapRb.setEnabled(!preOrder);
        // The initial check goes to Choose only when Choose is enabled and either the order is a
        // pre-order or ASAP was not the stored choice; otherwise it goes to ASAP. For example, a
        // pre-order with Choose enabled checks Choose even if ASAP was stored, because ASAP is
        // disabled for pre-orders.
        chooseRb.setEnabled(!RestaurantUtils.INSTANCE.isNeedBlockChooseTimePossibility(restaurant, delivery));
        (chooseRb.isEnabled() && (preOrder || !getApplication().isUserPressAssapButton()) ? chooseRb : asapRb).setChecked(true);

        int minimumTime = restaurant.getMinimumTime(delivery, preOrder);
        timePicker.setIs24HourView(true);
        // A stored hour or minute of 0 or more is reused. A negative value, such as the -1 stored
        // for ASAP, falls back to the hour and minute derived from the minimum time.
        timePicker.setHour(getApplication().getPickUpHour() >= 0 ? getApplication().getPickUpHour()
                : RestaurantUtils.INSTANCE.calculateHourTime(minimumTime));
        timePicker.setMinute(getApplication().getPickUpMinute() >= 0 ? getApplication().getPickUpMinute()
                : RestaurantUtils.INSTANCE.calculateMinuteTime(minimumTime));

        view.findViewById(R.id.pick_up_time_save_btn).setOnClickListener(v -> {
            if (asapRb.isChecked()) {
                keep(true, -1, -1);
                return;
            }
            // Milliseconds from midnight: 13:30 gives (13 * 60 + 30) = 810 minutes, times
            // MIN_IN_MILS.
            int pickTime = timePicker.getHour() * 60 * RestaurantUtils.MIN_IN_MILS + timePicker.getMinute() * RestaurantUtils.MIN_IN_MILS;
            // A non-null result is the message to show, and the screen stays open so the user can
            // correct the time.
            String error = restaurant.isPickTimeValid(pickTime, delivery, preOrder, getContext(), 0);
            if (error != null) {
                errorTv.setText(error);
            } else {
                keep(false, timePicker.getHour(), timePicker.getMinute());
            }
        });
        return view;
    }

    /**
     * Records ASAP versus chosen time as two complementary flags plus the hour and minute, then
     * returns to the order overview.
     */
    private void keep(boolean asap, int hour, int minute) {
        getApplication().setUserPressAssapButton(asap);
        getApplication().setUserPressChooseTimeButton(!asap);
        getApplication().setPickUpHour(hour);
        getApplication().setPickUpMinute(minute);
        getMainActivity().selectFragment(FragmentOptions.ID_SHOW_NEW_ORDER_FRAGMENT);
    }

    @Override
    public void onBackButtonPressed() {
        // Back leaves the stored pick-up choice unchanged.
        getMainActivity().selectFragment(FragmentOptions.ID_SHOW_NEW_ORDER_FRAGMENT);
    }
}
