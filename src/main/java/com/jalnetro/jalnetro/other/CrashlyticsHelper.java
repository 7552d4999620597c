/*
 * Writes a tag and message to the Crashlytics log at Log.ERROR priority.
 */
package com.jalnetro.jalnetro.other;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

class CrashlyticsHelper {

    static void logError(String tag, String message) {
        Crashlytics.log(Log.ERROR, tag, message);
    }

}
