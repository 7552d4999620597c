/*
 * Keeps the user's profile, token, saved card number, contact opt-ins and a first-run flag in one
 * private SharedPreferences file, and mirrors some profile values to Firebase Analytics user
 * properties. Getters return "" for missing strings, false for missing opt-ins and true for the
 * first-run flag. Most writes pass through getFormattedString, so null or empty text is stored as
 * "". The login path, however, stores email and token as given. Each save commits its own editor
 * with apply, and saveGuestUser relies on deleteUserData clearing the file before its own writes.
 */
package com.jalnetro.jalnetro.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalnetro.jalnetro.beans.OptInOptionBean;
import com.jalnetro.jalnetro.beans.UserInfoBean;

public class ProfileUtils {

    /**
     * A missing key reads as true, so a fresh install or a cleared file counts as a first open.
     */
    private static final String IS_FIRST_TIME_OPEN = "IsFirstTimeOpen";

    private static final String PROFILE_IWAITER_CC_NUMBER_KEY = "IWaiterCreditCardNumber";
    public static final String PROFILE_NAME_KEY = "name";
    public static final String PROFILE_ADDRESS_KEY = "address";
    private static final String PROFILE_FLOOR_KEY = "floor";
    public static final String PROFILE_PHONE_KEY = "phone";
    private static final String PROFILE_POSTCODE_KEY = "postcode";

    /**
     * All keys live in this single file, so deleteUserData wipes every one of them, including the
     * token, card number and first-run flag.
     */
    public static final String PROFILE_SHARED_PREFERENCE_NAME = "profile_settings";
    private static final String PROFILE_IWAITER_TOKEN_KEY = "IWaiterToken";
    private static final String PROFILE_EMAIL_KEY = "email";
    private static final String PROFILE_BY_EMAIL_KEY = "byEmail";
    private static final String PROFILE_BY_PUSH_KEY = "byPush";
    private static final String PROFILE_BY_SMS_KEY = "bySms";
    private static final String PROFILE_DO_NOT_WISH_TO_BE_CONTACTED = "DoNotWishToBeContacted";

    /**
     * MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PROFILE_SHARED_PREFERENCE_NAME
                , Context.MODE_PRIVATE);
    }

    public static String getProfileName(Context context) {
        return getSharedPreferences(context).getString(PROFILE_NAME_KEY, "");
    }

    public static String getProfileEmail(Context context) {
        return getSharedPreferences(context).getString(PROFILE_EMAIL_KEY, "");
    }

    public static String getProfileAddress(Context context) {
        return getSharedPreferences(context).getString(PROFILE_ADDRESS_KEY, "");
    }

    public static String getProfileFloor(Context context) {
        return getSharedPreferences(context).getString(PROFILE_FLOOR_KEY, "");
    }

    public static String getProfilePhone(Context context) {
        return getSharedPreferences(context).getString(PROFILE_PHONE_KEY, "");
    }

    public static String getProfilePostcode(Context context) {
        return getSharedPreferences(context).getString(PROFILE_POSTCODE_KEY, "");
    }

    public static String getProfileIWaiterToken(Context context) {
        return getSharedPreferences(context).getString(PROFILE_IWAITER_TOKEN_KEY, "");
    }

    public static String getProfileIWaiterCCNumber(Context context) {
        return getSharedPreferences(context).getString(PROFILE_IWAITER_CC_NUMBER_KEY, "");
    }

    /**
     * Opt-in flags default to false when they have never been saved.
     */
    public static boolean isWishToBeContactedBySMS(Context context) {
        return getSharedPreferences(context).getBoolean(PROFILE_BY_SMS_KEY, false);
    }

    public static boolean isWishToBeContactedByEmail(Context context) {
        return getSharedPreferences(context).getBoolean(PROFILE_BY_EMAIL_KEY, false);
    }

    public static boolean isWishToBeContactedByPush(Context context) {
        return getSharedPreferences(context).getBoolean(PROFILE_BY_PUSH_KEY, false);
    }

    public static boolean isFirstTimeAppOpen(Context context) {
        return getSharedPreferences(context).getBoolean(IS_FIRST_TIME_OPEN, true);
    }

    public static void setIsFirstTimeOpen(Context context, boolean isFirstTimeOpen) {
        getSharedPreferences(context).edit().putBoolean(IS_FIRST_TIME_OPEN, isFirstTimeOpen).apply();
    }

    /**
     * Compares each stored value with its argument, saves only those that differ and returns true
     * if at least one was written. Stored values are normalised, so a null argument never equals
     * the stored string: it is always written as "" and reported as a change, while "" against a
     * stored "" is not.
     */
    public static boolean needUpdateData(Context context, String phone, String address, String postcode, String floor) {
        boolean some_changes = false;

        if (getProfilePhone(context).equals(phone) == false) {
            saveProfilePhone(context, phone);
            some_changes = true;
        }
        if (getProfileAddress(context).equals(address) == false) {
            saveProfileAddress(context, address);
            some_changes = true;
        }
        if (getProfilePostcode(context).equals(postcode) == false) {
            saveProfilePostcode(context, postcode);
            some_changes = true;
        }

        if (getProfileFloor(context).equals(floor) == false) {
            saveProfileFloor(context, floor);
            some_changes = true;
        }
        return some_changes;
    }

    /**
     * Writes the whole profile in one editor: email and token exactly as given, other text
     * normalised to "". The opt-in flags are written only when the bean carries options; otherwise
     * the previous flags stay.
     */
    public static void saveUserByUserLogin2Response(Context context, UserInfoBean bean
            , boolean fromFacebook, boolean firstLogin) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        String token = bean.getToken();
        String email = bean.getEmail();
        String name = bean.getName();
        String phone = bean.getPhone();
        String address = bean.getAddress();

        editor.putString(ProfileUtils.PROFILE_EMAIL_KEY, email);
        editor.putString(ProfileUtils.PROFILE_IWAITER_TOKEN_KEY, token);
        editor.putString(ProfileUtils.PROFILE_NAME_KEY, getFormattedString(name));
        editor.putString(ProfileUtils.PROFILE_ADDRESS_KEY, getFormattedString(address));
        editor.putString(ProfileUtils.PROFILE_FLOOR_KEY, getFormattedString(bean.getFloor()));
        editor.putString(ProfileUtils.PROFILE_PHONE_KEY, getFormattedString(phone));
        editor.putString(ProfileUtils.PROFILE_POSTCODE_KEY, getFormattedString(bean.getZipCode()));

        if (bean.getOptInOptions() != null) {
            editor.putBoolean(PROFILE_BY_SMS_KEY, bean.getOptInOptions().getSms());
            editor.putBoolean(PROFILE_BY_EMAIL_KEY, bean.getOptInOptions().getEmail());
            editor.putBoolean(PROFILE_BY_PUSH_KEY, bean.getOptInOptions().getMarketingPush());
        }

        // The do-not-contact key is written from getOptIn on every call, independently of the
        // options check above.
        editor.putBoolean(PROFILE_DO_NOT_WISH_TO_BE_CONTACTED, bean.getOptIn());

        editor.apply();

        // Analytics receives the raw values, including nulls, and not the normalised ones. The
        // user id is the visitor id, never the token.
        if (firstLogin) {
            FirebaseAnalytics.getInstance(context).setUserProperty("Email", email);
            FirebaseAnalytics.getInstance(context).setUserProperty("Name", name);
            FirebaseAnalytics.getInstance(context).setUserProperty("Phone", phone);
            FirebaseAnalytics.getInstance(context).setUserProperty("Address", address);
            // Casting to long turns the id into a whole number before it becomes text.
            FirebaseAnalytics.getInstance(context).setUserId(String.valueOf((long) bean.getVisitorId()));
        }
    }

    /**
     * Updates only the profile text fields and, when given, the opt-in flags. Email, token and the
     * do-not-contact flag keep their stored values. Analytics receives the raw arguments, so a
     * null name is sent as null while "" is stored.
     */
    public static void saveUser(Context context
            , String name, String address, String floor, String phone, String postcode
            , OptInOptionBean optInOptionBean) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PROFILE_NAME_KEY, getFormattedString(name));
        editor.putString(PROFILE_ADDRESS_KEY, getFormattedString(address));
        editor.putString(PROFILE_FLOOR_KEY, getFormattedString(floor));
        editor.putString(PROFILE_PHONE_KEY, getFormattedString(phone));
        editor.putString(PROFILE_POSTCODE_KEY, getFormattedString(postcode));

        if (optInOptionBean != null) {
            editor.putBoolean(PROFILE_BY_SMS_KEY, optInOptionBean.getSms());
            editor.putBoolean(PROFILE_BY_EMAIL_KEY, optInOptionBean.getEmail());
            editor.putBoolean(PROFILE_BY_PUSH_KEY, optInOptionBean.getMarketingPush());
        }

        editor.apply();

        FirebaseAnalytics.getInstance(context).setUserProperty("Name", name);
        FirebaseAnalytics.getInstance(context).setUserProperty("Phone", phone);
        FirebaseAnalytics.getInstance(context).setUserProperty("Address", address);
    }

    /**
     * Works like the login save but without the token, and here the email is normalised too.
     * Opt-in flags change only when the bean has options, and do-not-contact is always written.
     */
    public static void saveUser(Context context, UserInfoBean userInfoBean) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        String name = userInfoBean.getName();
        String phone = userInfoBean.getPhone();
        String address = userInfoBean.getAddress();
        String email = userInfoBean.getEmail();

        editor.putString(PROFILE_EMAIL_KEY, getFormattedString(email));
        editor.putString(PROFILE_NAME_KEY, getFormattedString(name));
        editor.putString(PROFILE_ADDRESS_KEY, getFormattedString(address));
        editor.putString(PROFILE_FLOOR_KEY, getFormattedString(userInfoBean.getFloor()));
        editor.putString(PROFILE_PHONE_KEY, getFormattedString(phone));
        editor.putString(PROFILE_POSTCODE_KEY, getFormattedString(userInfoBean.getZipCode()));

        if (userInfoBean.getOptInOptions() != null) {
            editor.putBoolean(PROFILE_BY_SMS_KEY, userInfoBean.getOptInOptions().getSms());
            editor.putBoolean(PROFILE_BY_EMAIL_KEY, userInfoBean.getOptInOptions().getEmail());
            editor.putBoolean(PROFILE_BY_PUSH_KEY, userInfoBean.getOptInOptions().getMarketingPush());
        }

        editor.putBoolean(PROFILE_DO_NOT_WISH_TO_BE_CONTACTED, userInfoBean.getOptIn());

        editor.apply();

        FirebaseAnalytics.getInstance(context).setUserProperty("Email", email);
        FirebaseAnalytics.getInstance(context).setUserProperty("Name", name);
        FirebaseAnalytics.getInstance(context).setUserProperty("Phone", phone);
        FirebaseAnalytics.getInstance(context).setUserProperty("Address", address);
    }

    /**
     * deleteUserData applies its own cleared editor first, so only the values written here remain.
     * The opt-in flags, do-not-contact flag, card number and first-run flag are all gone, and
     * isFirstTimeAppOpen returns true again afterwards.
     */
    public static void saveGuestUser(Context context, UserInfoBean userInfoBean) {
        /* Delete user information and save the new data */
        deleteUserData(context);

        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        String token = userInfoBean.getToken();
        String name = userInfoBean.getName();
        String phone = userInfoBean.getPhone();
        String address = userInfoBean.getAddress();
        String floor = userInfoBean.getFloor();
        String email = userInfoBean.getEmail();

        editor.putString(ProfileUtils.PROFILE_EMAIL_KEY, getFormattedString(email));
        // The token is stored as given, not normalised.
        editor.putString(ProfileUtils.PROFILE_IWAITER_TOKEN_KEY, token);
        editor.putString(ProfileUtils.PROFILE_NAME_KEY, getFormattedString(name));
        editor.putString(ProfileUtils.PROFILE_ADDRESS_KEY, getFormattedString(address));
        editor.putString(ProfileUtils.PROFILE_FLOOR_KEY, getFormattedString(floor));
        editor.putString(ProfileUtils.PROFILE_PHONE_KEY, getFormattedString(phone));
        editor.putString(ProfileUtils.PROFILE_POSTCODE_KEY, getFormattedString(userInfoBean.getZipCode()));

        editor.apply();

        FirebaseAnalytics.getInstance(context).setUserProperty("Email", email);
        FirebaseAnalytics.getInstance(context).setUserProperty("Name", name);
        FirebaseAnalytics.getInstance(context).setUserProperty("Phone", phone);
        FirebaseAnalytics.getInstance(context).setUserProperty("Address", address);
        // A guest save always sets the analytics user id, whereas the login save does so only on
        // first login.
        FirebaseAnalytics.getInstance(context).setUserId(String.valueOf((long) userInfoBean.getVisitorId()));
    }

    public static void saveProfileName(Context context, String name) {
        getSharedPreferences(context).edit().putString(PROFILE_NAME_KEY, getFormattedString(name)).apply();
    }

    public static void saveProfilePhone(Context context, String phone) {
        getSharedPreferences(context).edit().putString(PROFILE_PHONE_KEY, getFormattedString(phone)).apply();
    }

    public static void saveProfileAddress(Context context, String address) {
        getSharedPreferences(context).edit().putString(PROFILE_ADDRESS_KEY, getFormattedString(address)).apply();
    }

    private static void saveProfileFloor(Context context, String floor) {
        getSharedPreferences(context).edit().putString(PROFILE_FLOOR_KEY, getFormattedString(floor)).apply();
    }

    public static void saveProfilePostcode(Context context, String zipcode) {
        getSharedPreferences(context).edit().putString(PROFILE_POSTCODE_KEY, getFormattedString(zipcode)).apply();
    }

    /**
     * Unlike the login and guest saves, this path stores a null or empty token as "".
     */
    public static void saveProfileToken(Context context, String token) {
        getSharedPreferences(context).edit().putString(PROFILE_IWAITER_TOKEN_KEY, getFormattedString(token)).apply();
    }

    /**
     * The card number is stored under the credit-card key. A null or empty value is stored as "".
     */
    public static void saveCreditCardToPreferences(Context context, String creditCardNumber) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(ProfileUtils.PROFILE_IWAITER_CC_NUMBER_KEY
                , getFormattedString(creditCardNumber));
        editor.apply();
    }

    /**
     * clear removes every key in the profile file, not just the user fields.
     */
    public static void deleteUserData(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Maps null and "" to "" and returns anything else unchanged. For example, " " stays " ",
     * because TextUtils.isEmpty only checks the length.
     */
    private static String getFormattedString(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * The OptInOptionBean constructor takes sms, push and email, in that order.
     */
    public static OptInOptionBean getOptInData(Context context) {
        return new OptInOptionBean(isWishToBeContactedBySMS(context)
                , isWishToBeContactedByPush(context)
                , isWishToBeContactedByEmail(context));
    }

    /**
     * Returns true only when all three channels are opted in; any false or never-saved flag gives
     * false.
     */
    public static boolean isUserAlreadyOptedIn(Context context) {
        return isWishToBeContactedByEmail(context) && isWishToBeContactedByPush(context)
                && isWishToBeContactedBySMS(context);
    }

    /**
     * Unlike the profile saves, this method needs a non-null bean, and it always overwrites all
     * three flags.
     */
    public static void saveOptInOptions(Context context, OptInOptionBean bean) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(PROFILE_BY_SMS_KEY, bean.getSms());
        editor.putBoolean(PROFILE_BY_EMAIL_KEY, bean.getEmail());
        editor.putBoolean(PROFILE_BY_PUSH_KEY, bean.getMarketingPush());
        editor.apply();
    }
}
