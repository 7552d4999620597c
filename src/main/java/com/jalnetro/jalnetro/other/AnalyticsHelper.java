/*
 * Sends app analytics through one shared instance. It holds a Facebook AppEventsLogger for events
 * and a Google Analytics Tracker for screen views, and the string event and screen-view paths also
 * copy their data into the Crashlytics log through CrashlyticsHelper.
 */
package com.jalnetro.jalnetro.other;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalnetro.jalnetro.R;

public class AnalyticsHelper {

    private static volatile AnalyticsHelper instance;

    private AppEventsLogger appEventsLogger;
    private Tracker tracker;

    private AnalyticsHelper(AppEventsLogger appEventsLogger, Tracker tracker) {
        this.appEventsLogger = appEventsLogger;
        this.tracker = tracker;
    }

    public static AnalyticsHelper getInstance(Context pContext) {
        // Double-checked locking: the volatile field is read once into a local. Both loggers are
        // built from the Context given on the first call that creates the instance, and later
        // Contexts are ignored.
        AnalyticsHelper localInstance = instance;
        if (localInstance == null) {
            synchronized (AnalyticsHelper.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new AnalyticsHelper(
                            AppEventsLogger.newLogger(pContext),
                            GoogleAnalytics.getInstance(pContext).newTracker(R.xml.default_tracker));
                }
            }
        }
        return localInstance;
    }

    public void logEvent(String eventLabel, String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        appEventsLogger.logEvent(eventLabel, params);
        // Only this overload writes a Crashlytics entry, using the key as the tag and the value as
        // the message.
        CrashlyticsHelper.logError(key, value);
    }

    public void logEvent(String eventName, Bundle params) {
        if (params != null) {
            appEventsLogger.logEvent(eventName, params);
        } else {
            // A null Bundle logs the event with no parameters.
            appEventsLogger.logEvent(eventName);
        }
    }

    public void sendScreenName(String screenName) {
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        CrashlyticsHelper.logError("Navigation", screenName);
    }

}
