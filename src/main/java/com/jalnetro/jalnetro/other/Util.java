/*
 * Stateless static helpers used across the screens. Times of day are ints of milliseconds since
 * midnight, parsed from and formatted to "HH:mm" text, and server timestamps go to Date and then
 * to epoch milliseconds. Prices move between double currency units, rounded cents and two-decimal
 * text; priceInCentsToString chains centsToDouble and getFormattedPrice. Both dialog helpers build
 * through createDialog, and the keyboard and dialog helpers need a live Activity.
 */
package com.jalnetro.jalnetro.other;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers: times of day in milliseconds since midnight, server dates, prices in currency
 * units and cents, login state and small UI tasks.
 */
public class Util {
    /**
     * 3,600,000; a full day in milliseconds, 86,400,000, still fits in an int.
     */
    private static final int HOUR_IN_MILS = 60 * 60 * 1000;
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public static String getDevInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }

    /** "HH:mm" or "HH:mm:ss" to milliseconds since midnight; null or empty gives 0. */
    public static int parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String[] parts = time.split(":");
        // Hours and minutes are required: "9" alone throws ArrayIndexOutOfBoundsException, and
        // non-digits throw NumberFormatException. "09:30:15" adds 15 * 1000 for the seconds; any
        // parts after the third are ignored.
        int millis = Integer.parseInt(parts[0]) * HOUR_IN_MILS + Integer.parseInt(parts[1]) * RestaurantUtils.MIN_IN_MILS;
        return parts.length > 2 ? millis + Integer.parseInt(parts[2]) * 1000 : millis;
    }

    /** Milliseconds since midnight to "HH:mm"; times past midnight wrap, so 25h gives "01:00". */
    public static String millisTimeToStr(int millis) {
        // Integer division truncates, so leftover seconds never round the minute up.
        return String.format(Locale.US, "%02d:%02d", millis / HOUR_IN_MILS % 24, millis / RestaurantUtils.MIN_IN_MILS % 60);
    }

    /** Localized weekday names, Monday first. */
    public static List<String> daysOfWeek(Context context) {
        String[] weekdays = DateFormatSymbols.getInstance(Locale.getDefault()).getWeekdays();
        List<String> days = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            // getWeekdays indexes Sunday as 1 through Saturday as 7. So i % 7 + 1 maps i = 1..6 to
            // Monday..Saturday and i = 7 to 1, which is Sunday.
            days.add(weekdays[i % 7 + 1]);
        }
        return days;
    }

    /** A server date ("yyyy-MM-dd'T'HH:mm:ss", local time) or null when it cannot be read. */
    public static Date parseDate(String date) {
        try {
            // Builds a new formatter on each call because SimpleDateFormat is not thread-safe.
            // Locale.US keeps digit parsing independent of the device locale; the time zone is the
            // device default.
            return new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static long parseClosingTime(String date) {
        // The string must parse, since a null from parseDate fails here with NullPointerException.
        return parseDate(date).getTime();
    }

    public static String parseDateToString(long millis) {
        // Formats with the device locale and time zone.
        return new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date(millis));
    }

    /** Two decimals with a dot, no currency: callers add the currency. */
    public static String getFormattedPrice(double price) {
        return String.format(Locale.US, "%.2f", price);
    }

    public static String getFormattedPrice(float price) {
        return getFormattedPrice((double) price);
    }

    public static double centsToDouble(double cents) {
        return cents / 100;
    }

    /** 1250 cents gives "12.50". */
    public static String priceInCentsToString(double cents) {
        return getFormattedPrice(centsToDouble(cents));
    }

    public static long doubleToCents(double price) {
        // Rounds instead of truncating because binary doubles drift: 0.29 * 100 is
        // 28.999999999999996, which rounds to 29 but would cast to 28.
        return Math.round(price * 100);
    }

    public static BigDecimal priceToBigDecimal(double price) {
        // valueOf goes through Double.toString, so 2.675 is read as "2.675" and HALF_UP gives
        // 2.68. The BigDecimal(double) constructor would see the exact binary value and give 2.67.
        return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP);
    }

    public static float convertDpToPixel(float dp, Context context) {
        // No rounding: 16 dp at density 2.0 gives 32.0 px, and at 2.625 gives 42.0.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** No user token is stored (neither a login nor a guest). */
    public static boolean isNeedLogin(Context context) {
        return isEmptyProfileString(ProfileUtils.getProfileIWaiterToken(context));
    }

    public static boolean isEmptyProfileString(String value) {
        return TextUtils.isEmpty(value);
    }

    /** Title and the negative button are left out when null. */
    public static void showDialog(String title, String message, Activity activity,
                                  DialogInterface.OnClickListener positive, String positiveText,
                                  DialogInterface.OnClickListener negative, String negativeText) {
        createDialog(title, message, activity, positive, positiveText, negative, negativeText).show();
    }

    /** As showDialog, with the positive (remove) button in red. */
    public static void showDialogForRemoveCard(String title, String message, Activity activity,
                                               DialogInterface.OnClickListener positive, String positiveText,
                                               DialogInterface.OnClickListener negative, String negativeText) {
        AlertDialog dialog = createDialog(title, message, activity, positive, positiveText, negative, negativeText);
        dialog.show();
        // The button exists only after show builds the dialog, so the color must be set after
        // show.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED);
    }

    private static AlertDialog createDialog(String title, String message, Activity activity,
                                            DialogInterface.OnClickListener positive, String positiveText,
                                            DialogInterface.OnClickListener negative, String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, positive);
        if (negativeText != null) {
            // A null negative listener still adds the button, which then only dismisses the
            // dialog.
            builder.setNegativeButton(negativeText, negative);
        }
        return builder.create();
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Bolds every case-insensitive occurrence of each non-empty part. */
    public static SpannableStringBuilder boldSectionOfText(String text, String[] parts) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        String lowerText = text.toLowerCase(Locale.getDefault());
        for (String part : parts) {
            String lowerPart = part.toLowerCase(Locale.getDefault());
            // Both sides are lowercased, so matching ignores case. The next search starts at i +
            // 1, so overlapping hits count: "aa" in "aaa" matches at 0 and 1. An empty part starts
            // at -1 and skips the loop, because indexOf of "" would match at every position.
            // Example: "Fish and Chips" with "chips" bolds 9 to 14.
            for (int i = lowerPart.isEmpty() ? -1 : lowerText.indexOf(lowerPart); i >= 0; i = lowerText.indexOf(lowerPart, i + 1)) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), i, i + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public static String getPrivacyPolicyLink(Context context, String countryCode) {
        return "https://backend.example/privacy/" + countryCode.toLowerCase(Locale.US);
    }
}
