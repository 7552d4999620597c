/*
 * Runs the basket overview, pick-up time, guest checkout and cash payment through the UI, using
 * the OrderTest helpers in their usual order: startAt, add, open the basket, continueToPayment,
 * then pay. Totals are checked on screen and against the request bodies the backend recorded in
 * `received` and `orders`. The promo code response is stored directly on the application object,
 * as the menu's loyalty dialog would store it.
 */
package com.jalnetro.jalnetro.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.fragment.NewOrderFragment;
import com.jalnetro.jalnetro.fragment.PickUpTimeFragment;
import com.jalnetro.jalnetro.fragment.SelectPaymentMethodFragment;
import com.jalnetro.jalnetro.fragment.ThankYouForOrderFragment;
import com.jalnetro.jalnetro.network.NetworkService;

import org.junit.Test;

import java.util.Calendar;
import java.util.Locale;

public class OrderOverviewTest extends OrderTest {

    @Test
    public void overviewShowsLinesDiscountsAndTheDeliveryFee() {
        startAt("Jalnetro Nørrebro", 1, "overview@test.dk");
        add("Pepperoni", 2);
        add("Classic burger", 1, "Fries +25.00");
        app.setPromoCodeResponse( // as the menu's loyalty dialog does
                NetworkService.getInstance(activity).checkPromoCode("WELCOME10", 1, 295).toBlocking().first());
        click(R.id.select_dishes_shop_basket);
        click(R.id.new_order_collection_view);
        // Pizza has 10% off: 314.00 - 19.00 = 295.00, then the promo code's 10%
        assertTrue(screenText().contains("2 x Pepperoni\n190.00 kr.\n1 x Classic burger, Fries\n124.00 kr.\nSubtotal\n314.00 kr.\n"
                + "Category discount\n-19.00 kr.\nPromo code\n-29.50 kr.\nTotal\n265.50 kr.\n"));
        // Delivery adds the 29.00 fee: 265.50 + 29.00 = 294.50.
        click(R.id.new_order_delivery_view);
        assertTrue(screenText().contains("Promo code\n-29.50 kr.\nDelivery fee\n29.00 kr.\nTotal\n294.50 kr.\n"));

        activity.onBackPressed(); // the menu; 3 more reach the free delivery value, 400.00
        settle();
        // Set before the basket grows, so the fee shown later comes from this value, not from the
        // restaurant.
        app.setDeliveryFee(39); // an address's own fee, as the delivery flow stores it
        add("Pepperoni", 3);
        click(R.id.select_dishes_shop_basket);
        assertTrue(screenText().contains("Promo code\n-49.64 kr.\nDelivery fee\n0.00 kr.\nTotal\n446.71 kr.\n"));
        activity.onBackPressed(); // one less: below it, the address's fee again
        settle();
        add("Pepperoni", -1);
        click(R.id.select_dishes_shop_basket);
        // Below the threshold the 39.00 fee returns: 416.46 - 39.00 = 377.46 after the discounts.
        assertTrue(screenText().contains("Delivery fee\n39.00 kr.\nTotal\n416.46 kr.\n"));
        activity.onBackPressed();
        settle();
        // Back to five Pepperoni, so the order is placed at the free-delivery level.
        add("Pepperoni", 1);
        click(R.id.select_dishes_shop_basket);
        continueToPayment();
        pay("Cash");
        // The fee calculation request already carries a zero delivery amount.
        assertEquals(0, ((JsonObject) backend.received.get("Order/CalculatePaymentFees")).get("deliveryAmount").getAsDouble(), 0);
        JsonObject order = backend.orders.get(backend.orders.size() - 1);
        assertEquals(0, order.get("deliveryAmount").getAsDouble(), 0);
        // The placed order's total matches the 446.71 shown on the overview.
        assertEquals(446.71, order.get("totalAmount").getAsDouble(), 0.001);
    }

    @Test
    public void pickUpTimeOutsideTheHoursIsRefused() {
        startAt("Jalnetro Vesterbro", 2, "early@test.dk");
        add("Green tea", 1);
        click(R.id.select_dishes_shop_basket);
        click(R.id.new_order_pick_up_time_tv);
        click(R.id.pick_up_time_choose_rb);
        ((TimePicker) activity.findViewById(R.id.pick_up_time_tp)).setHour(3);
        click(R.id.pick_up_time_save_btn);
        assertTrue(current() instanceof PickUpTimeFragment);
        assertTrue(((TextView) activity.findViewById(R.id.pick_up_time_error_tv)).length() > 0);
        // The refused time is not saved, so the ASAP choice stays set.
        assertTrue(app.isUserPressAssapButton());
    }

    @Test
    public void guestGivesContactDetailsAndReachesThePaymentSheet() {
        // A null email skips login, so the basket leads to the login wall.
        startAt("Jalnetro Nørrebro", 1, null);
        add("Cola 0.5 l", 4);
        click(R.id.select_dishes_shop_basket); // the login wall
        // Continues as a guest, which leads to the contact details form.
        click(R.id.user_login_guest_btn);
        click(R.id.new_order_continue_btn);
        ((TextView) activity.findViewById(R.id.contact_information_name_et)).setText("Ann Guest");
        ((TextView) activity.findViewById(R.id.contact_information_phone_actv)).setText("+45 12 34 56 78");
        click(R.id.contact_information_save_btn);
        // Advances the clock so the payment sheet finishes animating in.
        animate();
        assertTrue(current() instanceof SelectPaymentMethodFragment);
        // The backend records the guest creation request, whose name field must hold the entered
        // name.
        assertEquals("Ann Guest", ((JsonObject) backend.received.get("User/CreateGuestUser")).get("name").getAsString());
        // Cancelling closes the sheet and returns to the overview.
        click(R.id.tv_cancel_action);
        animate();
        assertTrue(current() instanceof NewOrderFragment);
    }

    @Test
    public void cashPlacesTheOrderAtTheChosenTime() {
        startAt("Jalnetro Nørrebro", 1, "cash@test.dk");
        add("Pepperoni", 2);
        click(R.id.select_dishes_shop_basket);
        click(R.id.new_order_collection_view);
        click(R.id.new_order_pick_up_time_tv);
        click(R.id.pick_up_time_choose_rb);
        Calendar now = Calendar.getInstance(); // in 30 min, today
        // Clamped to 23:58 so adding 30 minutes never rolls into the next day; at 23:50 this gives
        // 23:58, not 00:20.
        int minutes = Math.min(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 30, 23 * 60 + 58);
        TimePicker picker = activity.findViewById(R.id.pick_up_time_tp);
        picker.setHour(minutes / 60);
        picker.setMinute(minutes % 60);
        click(R.id.pick_up_time_save_btn);
        // Locale.US keeps the digits ASCII and zero-padded, matching the "HH:mm" pick-up time in
        // the order.
        String time = String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
        assertTrue(screenText().contains("Pick-up time: " + time));
        continueToPayment();
        activity.onBackPressed(); // the sheet closes over the overview
        settle();
        assertTrue(current() instanceof NewOrderFragment);
        continueToPayment();
        pay("Cash");
        assertTrue(current() instanceof ThankYouForOrderFragment);
        assertTrue(screenText().contains("support@example.com"));
        JsonObject order = backend.orders.get(backend.orders.size() - 1);
        assertEquals(time, order.get("pickupTime").getAsString());
        // Two Pepperoni at 95.00 minus the 10% category discount: 190.00 - 19.00 = 171.00.
        assertEquals(171.0, order.get("totalAmount").getAsDouble(), 0.001);
    }
}
