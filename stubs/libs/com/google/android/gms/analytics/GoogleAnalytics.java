package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (com.google.android.gms:play-services-analytics, whose
 * implementation is not served here). Only the members the app calls; nothing is sent anywhere.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * configResId is ignored here, while the library reads tracker settings from it.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
