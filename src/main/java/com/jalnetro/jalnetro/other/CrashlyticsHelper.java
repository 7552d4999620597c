package com.jalnetro.jalnetro.other;

import com.crashlytics.android.Crashlytics;

class CrashlyticsHelper {

    static void logError(String tag, String message) {
        // Priority 6 is Android's Log.ERROR level.
        Crashlytics.log(6, tag, message);
    }

}
