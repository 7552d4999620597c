/*
 * Covers the first screen after launch on Robolectric, through AppTest's helpers, against the
 * loopback Backend. Several tests edit entries of the shared seed's family object (versions,
 * bundle id, opening hours, delivery fee) before start(), and restore them in finally blocks. The
 * restore matters because that object lives for the whole JVM and later tests expect the original
 * values. The checks cover customization colors, start-up requests, version and bundle-id checks,
 * the reorder shortcut, the order of the collection list, and the settings screens for restaurant
 * info and terms.
 */
package com.jalnetro.jalnetro.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnetro.jalnetro.AppTest;
import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.fragment.DeliveryCollectionFirstFragment;
import com.jalnetro.jalnetro.fragment.MyOrdersFragment;
import com.jalnetro.jalnetro.fragment.MySettingsFragment;
import com.jalnetro.jalnetro.fragment.RestaurantInfoFragment;
import com.jalnetro.jalnetro.fragment.SelectDishesFragment;
import com.jalnetro.jalnetro.fragment.SelectRestaurantFragment;
import com.jalnetro.jalnetro.fragment.SendDeviceTokenSuccessListener;
import com.jalnetro.jalnetro.fragment.TermsAndConditionsFragment;
import com.jalnetro.jalnetro.fragment.UpdateFragment;
import com.jalnetro.jalnetro.other.IWaiterApplication;
import com.jalnetro.jalnetro.other.ProfileUtils;
import com.jalnetro.jalnetro.other.Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import backend.Backend;

/** The start screen: customization, start-up sync, update check, reorder, collection, info, terms. */
public class StartScreenTest extends AppTest {
    /**
     * The application singleton, whose profile flags and chosen restaurant the tests read.
     */
    private final IWaiterApplication app = IWaiterApplication.getInstance();
    /**
     * A live reference into the backend's seed, not a copy. The backend deep-copies the family for
     * each request, so edits made here change what the next start() receives.
     */
    private final JsonObject family = Backend.shared().seed.getAsJsonObject("family");

    private DeliveryCollectionFirstFragment startScreen() {
        return (DeliveryCollectionFirstFragment) current();
    }

    /**
     * Index 0 is Nørrebro, 1 is Vesterbro and 2 is Aarhus; the tests below rely on that order.
     */
    private JsonObject restaurant(int index) {
        return family.getAsJsonArray("Resturants").get(index).getAsJsonObject();
    }

    @Test
    public void firstOpenShowsTheCustomizationLoadsTheRestaurantsAndSendsAToken() {
        start();
        // The same red is expected on the toolbar and as the first color of the screen's gradient.
        // Both come from the customization the backend serves.
        int top = Color.parseColor("#B71C1C");
        assertEquals(top, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
        assertArrayEquals(new int[]{top, Color.parseColor("#FF7043")}, ((GradientDrawable) startScreen().getView().getBackground()).getColors());
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.deliveryBtn)).getCurrentTextColor());
        // no push-token server here: the screen goes on without a token, and a new user sees no reorder
        assertEquals(3, startScreen().getFamilyUtils().getAllRestaurants().size());
        assertEquals(View.GONE, activity.findViewById(R.id.reorderLl).getVisibility());
        assertTrue(ProfileUtils.isFirstTimeAppOpen(app));

        // Calling the success listener directly delivers a token. The screen then posts it to
        // Notification/RegisterDevice and the first-open flag is cleared.
        new SendDeviceTokenSuccessListener(startScreen()).onSuccess("push-token-1");
        settle();
        assertEquals("push-token-1", ((JsonObject) backend.received.get("Notification/RegisterDevice")).get("DeviceToken").getAsString());
        assertFalse(ProfileUtils.isFirstTimeAppOpen(app));
    }

    @Test
    public void laterOpensUpdateTheBundleIdAndAnUnknownOneClosesTheAppAfter3s() {
        // Marking the app as already opened sends start() down the returning path, which posts the
        // bundle id.
        ProfileUtils.setIsFirstTimeOpen(app, false);
        start();
        assertEquals("com.jalnetro.samplerestaurant", ((JsonObject) backend.received.get("User/UpdateBundleId")).get("bundleId").getAsString());
        assertEquals(3, startScreen().getFamilyUtils().getAllRestaurants().size());

        // A mismatching bundle id makes the backend answer User/UpdateBundleId with 500. The
        // finally block restores the matching id even if start() throws.
        family.addProperty("GoogleBundleId", "com.jalnetro.other");
        try {
            start();
        } finally {
            family.addProperty("GoogleBundleId", "com.jalnetro.samplerestaurant");
        }
        // A toast reports the refusal, and the activity finishes about 3 s later: it is still
        // running at 2.5 s and finishing at 3.1 s.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNeededUpdateOpensUpdateAForcedOneClosesTheAppAndContinueGoesToTheList() {
        // With both seed versions at 7.0.0, the backend reports the app version as older than
        // each. It answers needUpdate and forceUpdate, so the update screen has no continue option
        // and back closes the app.
        family.addProperty("GoogleVersion", "7.0.0");
        family.addProperty("ForceUpdateVersion", "7.0.0");
        try {
            start();
            assertTrue(current() instanceof UpdateFragment);
            assertEquals(View.GONE, activity.findViewById(R.id.update_fragment_continue_tv).getVisibility());
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            // Lowering only the forced version leaves an optional update, so the second start()
            // shows the update screen with continue offered.
            family.addProperty("ForceUpdateVersion", "6.0.0");
            start();
        } finally {
            // Puts back the seed's 6.25.0 and 6.0.0 for the tests that follow.
            family.addProperty("GoogleVersion", "6.25.0");
            family.addProperty("ForceUpdateVersion", "6.0.0");
        }
        assertTrue(current() instanceof UpdateFragment);
        click(R.id.update_fragment_continue_tv);
        assertTrue(current() instanceof SelectRestaurantFragment);
        // One more child than the three restaurants; the collection test reads the restaurant rows
        // from index 1.
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.select_restaurant_list_ll)).getChildCount());
    }

    @Test
    public void aReturningUserReordersFromTheRestaurantOfTheLatestOrder() {
        // A fresh e-mail on every run, because the backend keeps its users for the whole JVM.
        String email = "i5-" + System.nanoTime() + "@test.dk";
        // addUser returns a session token; saving it makes the app start as that signed-in user.
        ProfileUtils.saveProfileToken(app, backend.addUser(email, "secret123", "Bo"));
        // A single past order from restaurant 2 makes the reorder lookup return that restaurant,
        // so the reorder row shows and the see-menu button is hidden.
        backend.orders.add(new Gson().fromJson("{orderId:1,restaurantId:2,creationDate:'2024-05-01T12:00:00',pickupTime:'12:30',"
                + "isCanceled:false,delay:0,paidBy:1,isTakeaway:true,asap:true,categories:[],user:'" + email + "'}", JsonObject.class));
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reorderLl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.seeMenuBtn).getVisibility());
        // Reorder opens the order history with restaurant 2 as the chosen restaurant.
        click(R.id.reorderLl);
        assertTrue(current() instanceof MyOrdersFragment);
        assertEquals(2, app.getRestaurantBean().getId());
    }

    @Test
    public void collectionListsOpenRestaurantsFirstByNameAndTheChosenOnesInfoAndTheTermsOpenFromSettings() {
        // getValue runs from Monday = 1 to Sunday = 7, so subtracting 1 gives the 0-based index of
        // today's openTime entry.
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        // today Nørrebro is closed and Aarhus has Nørrebro's hours (00:00 - 23:59)
        JsonArray norrebro = restaurant(0).getAsJsonArray("openTime"), aarhus = restaurant(2).getAsJsonArray("openTime");
        // Both of today's original entries are kept so finally can put them back in the shared
        // seed.
        JsonElement[] hours = {norrebro.get(today), aarhus.get(today)};
        norrebro.set(today, new Gson().fromJson("{isClosed:true}", JsonObject.class));
        aarhus.set(today, hours[0]);
        try {
            start();
            click(R.id.collectionBtn);
            assertTrue(app.isWantTakeaway());
            ViewGroup list = activity.findViewById(R.id.select_restaurant_list_ll);
            // Child 0 of the list is skipped. Children 1 to 3 are the restaurant rows, each read
            // as "name|status".
            String[] rows = new String[3];
            for (int i = 0; i < 3; i++) {
                View row = list.getChildAt(i + 1);
                rows[i] = ((TextView) row.findViewById(R.id.restaurant_row_name_tv)).getText() + "|"
                        + ((TextView) row.findViewById(R.id.restaurant_row_status_tv)).getText();
            }
            // Expected order: Aarhus, open all day, first; open Vesterbro after it by name; closed
            // Nørrebro last.
            assertEquals("Jalnetro Aarhus|00:00 - 23:59", rows[0]);
            assertTrue(rows[1], rows[1].startsWith("Jalnetro Vesterbro|"));
            assertTrue(rows[2], rows[2].startsWith("Jalnetro Nørrebro|" + activity.getString(R.string.closed_for_orders)));
            // Child 2 is the second restaurant row, Vesterbro.
            list.getChildAt(2).performClick();
            settle();
        } finally {
            norrebro.set(today, hours[0]);
            aarhus.set(today, hours[1]);
        }
        assertTrue(current() instanceof SelectDishesFragment);
        assertEquals("Jalnetro Vesterbro", app.getRestaurantBean().getName());

        // open(7) leads to the settings screen, as the back presses below confirm.
        open(7);
        restaurant(1).addProperty("deliveryFee", 35); // the delivery info comes from the server
        try {
            // The fee is changed only around the click, so the info screen must fetch it then. The
            // text below shows 35.00 kr. instead of the seed's 29.
            click(R.id.my_settings_restaurant_info);
        } finally {
            restaurant(1).addProperty("deliveryFee", 29);
        }
        assertTrue(current() instanceof RestaurantInfoFragment);
        String text = screenText();
        assertTrue(text, text.contains("Vesterbrogade 100, 1620 København V\n+45 33 98 76 54\n"));
        assertTrue(text, text.contains(Util.daysOfWeek(activity).get(4) + ": 11:00 - 23:00\n"));
        assertTrue(text, text.contains("Delivery from 35.00 kr."));
        // Back returns to settings once settle has run the pending fragment transaction.
        activity.onBackPressed();
        settle();
        assertTrue(current() instanceof MySettingsFragment);

        click(R.id.my_settings_terms_and_conditions);
        assertTrue(current() instanceof TermsAndConditionsFragment);
        // The terms screen shows the app's own terms_text resource.
        assertTrue(screenText().contains(activity.getString(R.string.terms_text)));
        activity.onBackPressed();
        settle();
        assertTrue(current() instanceof MySettingsFragment);
    }
}
