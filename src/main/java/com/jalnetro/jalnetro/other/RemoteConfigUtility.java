/*
 * Exposes the Firebase Remote Config keys for the web payment flag and reads the production flag
 * to decide whether payment goes through a web page.
 */
package com.jalnetro.jalnetro.other;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigUtility {
    public static final String MOBILE_PAYMENT_VIA_WEB = "mobile_payment_via_web_enabled";
    public static final String MOBILE_PAYMENT_VIA_WEB_QA = "mobile_payment_via_web_enabled_qa";
    public static final String MOBILE_PAYMENT_VIA_WEB_STAGING = "mobile_payment_via_web_enabled_staging";

    public static final @SuppressWarnings("unused") String RELEASE = "release";
    public static final @SuppressWarnings("unused") String STAGING = "staging";
    public static final @SuppressWarnings("unused") String DEBUG = "debug";

    /**
     * Reads only MOBILE_PAYMENT_VIA_WEB, whatever the build type; the primitive result is
     * autoboxed to Boolean.
     */
    public static Boolean shouldShowWebPaymentPage(final FirebaseRemoteConfig remoteConfig) {
        return remoteConfig.getBoolean(MOBILE_PAYMENT_VIA_WEB);
    }
}
