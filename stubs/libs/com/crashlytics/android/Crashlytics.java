package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android:crashlytics, not served by any
 * registry here): the crash-log breadcrumbs go to the device log only.
 */
public class Crashlytics {
    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
