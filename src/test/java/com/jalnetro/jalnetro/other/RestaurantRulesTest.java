/*
 * Tests the opening-hour rules of RestaurantUtils and RestaurantBean under Robolectric. Every
 * restaurant used has identical hours on all seven days, placed a number of minutes around the
 * current time. setUp aligns Robolectric's clock with the real one and picks a fixed-offset zone
 * so those windows fall within today; restoreZone puts the JVM's zone back after each test. Each
 * test builds one or two beans with restaurant(), then checks some of: open status, the status
 * line, pick-up time validation, sorting by availability, and vacation handling.
 */
package com.jalnetro.jalnetro.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.RestaurantBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Opening hours are set relative to now, in minutes; takeaway takes 20 minutes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IWaiterApplication.class)
public class RestaurantRulesTest {
    /**
     * Instance rules such as isOpenNow go through INSTANCE; static ones such as
     * checkIsTakeAwayOpenLater are called on the class.
     */
    private static final RestaurantUtils UTILS = RestaurantUtils.INSTANCE;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured before setUp replaces the default zone, so restoreZone can reinstate it for later
     * tests.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private int now;

    @Before
    public void setUp() {
        // android.text.format.Time reads Robolectric's clock, java.util.Calendar the real one
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // a zone where it is now between 12:00 and 13:00 keeps every window inside today
        int offset = 12 - (int) (System.currentTimeMillis() / 3600000 % 24);
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset)));
        // Read after the zone switch, so it is the local time that all at() and in() offsets are
        // measured from.
        now = UTILS.getTimeNowMils();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Formats now plus the given minutes with Util.millisTimeToStr. For example, at(-120) is the
     * time text for two hours ago.
     */
    private String at(int minutes) {
        return Util.millisTimeToStr(now + minutes * 60000);
    }

    /**
     * Builds a takeaway restaurant whose seven days all open at from and close at to (minutes
     * relative to now). closedToday marks only today's entry as closed. extra is appended verbatim
     * as further JSON fields.
     */
    private RestaurantBean restaurant(int from, int to, boolean closedToday, String extra) {
        StringBuilder days = new StringBuilder();
        for (int day = 0; day < 7; day++) {
            // Only the entry at indexCurrentDay can be closed. The following day therefore keeps
            // the same opening time, which is the time the closed status message names.
            days.append(day == 0 ? "" : ",").append("{openHourFrom:'").append(at(from)).append("',openHourTo:'")
                    .append(at(to)).append("',isClosed:").append(closedToday && day == UTILS.indexCurrentDay()).append('}');
        }
        return new Gson().fromJson("{canTakeaway:true,takeAwayTime:20,openTime:[" + days + "]" + extra + "}", RestaurantBean.class);
    }

    /**
     * The same shift as at(), but as a number for isPickTimeValid.
     */
    private int in(int minutes) {
        return now + minutes * 60000;
    }

    @Test
    public void openNowAcceptsOnlyPickTimesItCanPrepare() {
        RestaurantBean open = restaurant(-120, 120, false, "");
        assertTrue(UTILS.isOpenNow(open, context));
        assertEquals(at(-120) + " - " + at(120), UTILS.getOpeningStatus(open, context));
        // One hour ahead is inside the window and beyond the 20-minute takeaway time, so
        // validation returns null, meaning no error.
        assertNull(open.isPickTimeValid(in(60), false, false, context, 0));
        // Five minutes is shorter than the takeaway time, so the minimum-time error is returned.
        assertEquals(context.getString(R.string.new_order_dialog_pickuptime_min_time_err),
                open.isPickTimeValid(in(5), false, false, context, 0));
        // 180 minutes is after the closing time at +120, so the restaurant-closed message is
        // returned.
        assertEquals(context.getString(R.string.restaurant_are_closed), open.isPickTimeValid(in(180), false, false, context, 0));
    }

    @Test
    public void openingLaterIsAPreOrder() {
        RestaurantBean later = restaurant(60, 180, false, "");
        // The window opens in 60 minutes and closes in 180. Takeaway is therefore open later, the
        // status reads as a pre-order, and a pick-up in 30 minutes (before opening) yields the
        // message carrying the opening range.
        assertTrue(RestaurantUtils.checkIsTakeAwayOpenLater(later, context, now));
        assertEquals("Pre-order. Open from " + at(60), UTILS.getOpeningStatus(later, context));
        assertEquals(context.getString(R.string.new_order_dialog_pickuptime_msg, at(60), at(180)),
                later.isPickTimeValid(in(30), false, false, context, 0));
    }

    @Test
    public void lastOrdersCountDownToTheLastOrderTime() {
        // The extra fields set a 40-minute takeaway time and a lastTakeAwayTime of 9, with closing
        // 30 minutes away. The expected countdown is 30 − 9 = 21 minutes.
        RestaurantBean closing = restaurant(-120, 30, false, ",takeAwayTime:40,lastTakeAwayTime:9");
        assertTrue(RestaurantUtils.isTakeawayLastOrders(context, closing));
        assertEquals(21, UTILS.getTakeawayLastOrderingMinutes(context, closing));
        assertEquals("Closing for orders in 21 min", UTILS.getOpeningStatus(closing, context));
    }

    @Test
    public void closedTodaySortsLastAndNamesTomorrow() {
        RestaurantBean closed = restaurant(-120, 120, true, "");
        RestaurantBean open = restaurant(-120, 120, false, "");
        // Only today is closed and the hours are unchanged, so the status names tomorrow's opening
        // at the same time as today's.
        assertTrue(RestaurantUtils.isRestaurantClosed(closed, context, now));
        assertEquals("Closed for orders. Visit us tomorrow from " + at(-120) + ".", UTILS.getOpeningStatus(closed, context));
        ArrayList<RestaurantBean> list = new ArrayList<>(Arrays.asList(closed, open));
        // The closed restaurant starts first in the list but is sorted behind the open one.
        UTILS.sortRestaurantsByAvailable(list, context);
        assertSame(open, list.get(0));
    }

    @Test
    public void vacationOverridesOpeningHours() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        // The vacation runs from this moment yesterday to this moment tomorrow, in the
        // yyyy-MM-dd'T'HH:mm:ss form, so it covers now at any hour.
        long day = 24 * 3600000L, time = System.currentTimeMillis();
        RestaurantBean away = restaurant(-120, 120, false, ",temporaryClosing:[{closedFrom:'" + format.format(new Date(time - day))
                + "',closedTo:'" + format.format(new Date(time + day)) + "',messageHeader:Holiday}]");
        assertTrue(UTILS.isRestaurantOnVacation(away));
        // The status shows the vacation's messageHeader, then the end date formatted by
        // Util.parseDateToString.
        assertEquals("Holiday\nOpen again on " + Util.parseDateToString(time + day),
                UTILS.getOpeningStatus(away, context));
        // Collection is refused even though the -120..120 hours include now; the vacation takes
        // precedence.
        assertFalse(UTILS.isCollectionAvailableNow(away, context, now));
    }
}
