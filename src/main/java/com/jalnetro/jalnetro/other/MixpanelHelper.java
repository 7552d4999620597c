/*
 * Thin wrapper around Firebase Analytics. It reports screen names and one confirm_order event
 * built from the finished order's figures and its restaurant.
 */
package com.jalnetro.jalnetro.other;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalnetro.jalnetro.beans.RestaurantBean;

/**
 * Product analytics: screen views and the confirmed order, sent as Firebase Analytics events.
 */
public class MixpanelHelper {
    private final FirebaseAnalytics firebaseAnalytics;

    private MixpanelHelper(FirebaseAnalytics firebaseAnalytics) {
        this.firebaseAnalytics = firebaseAnalytics;
    }

    public static MixpanelHelper getInstance(Context context) {
        // Builds a new wrapper on each call; FirebaseAnalytics.getInstance itself returns one
        // instance per process, so all events go to the same logger.
        return new MixpanelHelper(FirebaseAnalytics.getInstance(context));
    }

    public void trackScreenNameFirebase(AppCompatActivity activity, String screenName) {
        // A null screen-class override lets Analytics use the activity's own class name.
        firebaseAnalytics.setCurrentScreen(activity, screenName, null);
    }

    public void trackConfirmOrderEvent(int categoriesCount, double total, boolean myOrdersDishesSelected,
                                       String orderType, String timeType, String paymentMethod,
                                       RestaurantBean restaurant) {
        Bundle params = new Bundle();
        params.putInt("categories_count", categoriesCount);
        // VALUE and PAYMENT_TYPE are standard Firebase parameter keys; the other keys are custom
        // names.
        params.putDouble(FirebaseAnalytics.Param.VALUE, total);
        params.putBoolean("my_orders_dishes", myOrdersDishesSelected);
        params.putString("order_type", orderType);
        params.putString("time_type", timeType);
        params.putString(FirebaseAnalytics.Param.PAYMENT_TYPE, paymentMethod);
        // The restaurant must not be null, because its id and name are read here.
        params.putLong("restaurant_id", restaurant.getId());
        params.putString("restaurant_name", restaurant.getName());
        firebaseAnalytics.logEvent("confirm_order", params);
    }
}
