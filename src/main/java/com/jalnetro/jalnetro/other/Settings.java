/*
 * Keeps push-registration state in a private SharedPreferences file named settings: the FCM token,
 * the app version it was obtained for, and whether it was sent.
 */
package com.jalnetro.jalnetro.other;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {

    /**
     * The stored key strings keep the gcm_ prefix, and changing them would orphan values already
     * saved on devices.
     */
    private static final String FCM_REGISTRATION_APP_VERSION = "gcm_registration_app_version";
    private static final String FCM_REGISTRATION_ID_SENDED = "gcm_registration_id_sended";
    private static final String FCM_REGISTRATION_ID = "gcm_registration_id";

    private final SharedPreferences mPrefs;

    public static final String GOOGLE_SENDER_ID = "YOUR_GOOGLE_SENDER_ID";
    public static final String FIREBASE_SENDER_ID = "YOUR_FIREBASE_SENDER_ID";


    public Settings(Context context) {
        mPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public void setFCMRegistrationID(String registrationID) {
        // apply() writes to disk asynchronously, so setters return before the data is persisted.
        mPrefs.edit().putString(FCM_REGISTRATION_ID, registrationID).apply();
    }

    public String getFCMRegistrationID() {
        return mPrefs.getString(FCM_REGISTRATION_ID, "");
    }

    public void setFCMRegistrationAppVersion(int version) {
        mPrefs.edit().putInt(FCM_REGISTRATION_APP_VERSION, version).apply();
    }

    public int getFCMRegistrationAppVersion() {
        // -1 means no version has been stored yet.
        return mPrefs.getInt(FCM_REGISTRATION_APP_VERSION, -1);
    }

    public boolean isFCMRegistrationIDSended() {
        return mPrefs.getBoolean(FCM_REGISTRATION_ID_SENDED, false);

    }

    public void setFCMRegistrationIDSended(boolean sended) {
        mPrefs.edit().putBoolean(FCM_REGISTRATION_ID_SENDED, sended).apply();
    }

    public void clear() {
        // Removes every key in the settings file, not just the FCM entries.
        mPrefs.edit().clear().apply();
    }

}
