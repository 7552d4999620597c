package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Google Analytics tracker (see GoogleAnalytics): hits go to the device log only.
 */
public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.d("Tracker", screenName + " " + hit);
    }
}
