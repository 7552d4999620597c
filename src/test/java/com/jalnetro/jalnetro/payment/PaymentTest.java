/*
 * Drives the payment sheet end to end on Robolectric, using OrderTest's navigation helpers against
 * the test backend. Each test first reaches the sheet through toSheet with its own e-mail. It then
 * pays by saved card and CVV, by MobilePay and a new card, by PayPal, or through the web payment
 * page. The assertions check the screen, toasts and dialogs, plus what the backend received or
 * stored.
 */
package com.jalnetro.jalnetro.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.braintreepayments.api.models.PaymentMethodNonce;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.fragment.AddCreditCardFragment;
import com.jalnetro.jalnetro.fragment.CvvNumberFragment;
import com.jalnetro.jalnetro.fragment.NewOrderFragment;
import com.jalnetro.jalnetro.fragment.ThankYouForOrderFragment;
import com.jalnetro.jalnetro.order.OrderTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Card, MobilePay, PayPal and the web payment page from the payment sheet: 2 x Pepperoni collected, 171.00. */
public class PaymentTest extends OrderTest {

    /**
     * Signs in at Nørrebro with the given e-mail, adds two Pepperoni, calls open(5), chooses
     * collection and continues to payment. Each test passes its own e-mail because the backend
     * keeps users and cards across tests.
     */
    private void toSheet(String email) {
        startAt("Jalnetro Nørrebro", 1, email);
        add("Pepperoni", 2);
        open(5);
        click(R.id.new_order_collection_view);
        continueToPayment();
    }

    /**
     * Sets the text directly, without key events, so no input formatting runs while typing.
     */
    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Closes the dialog on screen with its positive button; returns its message. */
    private String dialog() {
        // Only the newest dialog is read, so this must be called right after the action that
        // raised it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button is clicked before the message is read. settle then lets whatever the
        // click posted run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void savedCardLeadsToCvvAndAnOrder() {
        toSheet("cvv@test.dk");
        // The card is saved on the backend only after the sheet is reached. The card payment then
        // finds it and shows its masked number.
        backend.setCard("cvv@test.dk", "4111111111111111", "12/30");
        pay("Credit card");
        assertTrue(screenText().contains("**** **** **** 1111"));
        // A two-digit CVV is refused. The backend accepts a saved-card payment only with 3 or 4
        // digits, and the app shows its "not completed" answer in a toast.
        type(R.id.cvv_edit_text, "12");
        click(R.id.cvv_pay_button);
        assertEquals("Payment failed: The payment was not completed", ShadowToast.getTextOfLatestToast());
        type(R.id.cvv_edit_text, "123");
        click(R.id.cvv_pay_button);
        // The stored total adds the card fee: 171.00 × 1.5 % = 2.565, so the total is 173.565,
        // i.e. 173.57 to the cent.
        assertTrue(current() instanceof ThankYouForOrderFragment);
        // with the card's fee, 1.5%
        assertEquals(173.57, backend.orders.get(backend.orders.size() - 1).get("totalAmount").getAsDouble(), 0.001);
    }

    @Test
    public void withoutMobilePayItsDownloadPageOpensAndWithoutACardCardSettings() {
        toSheet("nocard@test.dk");
        // With no MobilePay app installed, the button starts a store intent for its package
        // instead of paying.
        pay("MobilePay");
        assertEquals("market://details?id=dk.danskebank.mobilepay", shadowOf(activity).getNextStartedActivity().getDataString());
        pay("Credit card");
        // The card-scan option is hidden on this screen.
        assertEquals(View.GONE, activity.findViewById(R.id.add_cc_fragment_scan_my_credit_card_layout).getVisibility());
        // A four-digit number cannot be a card number, so the number check fails first.
        type(R.id.fragment_add_cc_add_cc_edit_text, "1234");
        type(R.id.add_credit_card_expiration_date_edit_text, "1230");
        click(R.id.add_credit_card_fragment_add_cc_button);
        assertEquals("Please check the card number.", dialog());
        type(R.id.fragment_add_cc_add_cc_edit_text, "5555555555554444");
        // 5555555555554444 passes the number check, but 0120 means January 2020, which has passed,
        // so the expiry check fails.
        type(R.id.add_credit_card_expiration_date_edit_text, "0120");
        click(R.id.add_credit_card_fragment_add_cc_button);
        assertEquals("Please check the expiration date.", dialog());
        type(R.id.add_credit_card_expiration_date_edit_text, "1230");
        click(R.id.add_credit_card_fragment_add_cc_button);
        // no payment gateway here: the tokenizing fails; a test hands the screen the nonce
        assertTrue(ShadowToast.getTextOfLatestToast().contains("configuration has failed"));
        ((AddCreditCardFragment) current()).onPaymentMethodNonceCreated(new PaymentMethodNonce() {
            { mNonce = "fake-valid-nonce"; }

            @Override
            public String getTypeLabel() {
                return "MasterCard";
            }
        });
        settle();
        // A newly added card leads to the CVV screen, just as a saved one does.
        assertTrue(current() instanceof CvvNumberFragment);
        open(7);
        click(R.id.my_settings_my_credit_cards);
        // The settings card list shows the last four digits, 4444, of the card just added.
        // Removing it after confirming the dialog leaves no card.
        assertTrue(screenText().contains("**** **** ****4444"));
        click(R.id.add_credit_card_remove_card);
        dialog();
        assertFalse(screenText().contains("4444"));
    }

    @Test
    public void payPalStartsAfterItsCountdownUnlessItsDialogIsClosed() {
        toSheet("paypal@test.dk");
        // Clearing the record first lets the assertions tell whether this PayPal attempt asked for
        // a client token.
        backend.received.remove("User/GetBraintreeClientToken");
        pay("PayPal");
        // Cancelling the countdown dialog before its 5 seconds elapse must prevent PayPal from
        // starting, so no token request follows.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
        assertFalse(backend.received.containsKey("User/GetBraintreeClientToken"));
        pay("PayPal");
        // This time the countdown is left to run out. The token request completes asynchronously,
        // so waitUntil polls until the backend has received it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(() -> backend.received.containsKey("User/GetBraintreeClientToken"));
    }

    @Test
    public void cardUsesTheWebPaymentPageWhenRemoteConfigSaysSo() {
        // The remote-config flag routes card payment to the web page. The finally block clears it
        // so later tests use the card screens.
        FirebaseRemoteConfig.getInstance().setActivatedValueForTest("mobile_payment_via_web_enabled", "true");
        try {
            toSheet("web@test.dk");
            pay("Credit card");
            WebView page = activity.findViewById(R.id.paymentWebView);
            // The page arrives through loadDataWithBaseURL, so the test waits until that load is
            // recorded.
            waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
            // the page sends the app back unpaid: a redirect the WebView hands to its client
            String back = shadowOf(page).getLastLoadDataWithBaseURL().data.replaceAll("(?s).*url=([^\"]*)\".*", "$1");
            // Passing that URL to the WebView client does what the page's redirect would do.
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back);
            settle();
            // The error message carried in the return URL is shown, and the app returns to the
            // order screen.
            assertEquals("No payment service is here", dialog());
            assertTrue(current() instanceof NewOrderFragment);

            // a page that can't be fetched fails the same way
            app.getAppCustomizationBean().setMobilePaymentPageUrl(backend.url().replace("/api/", "/gone"));
            continueToPayment();
            pay("Credit card");
            waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Not Found", dialog());
            // After the failed page the app is back on the order screen with its toolbar visible
            // again.
            assertTrue(current() instanceof NewOrderFragment && activity.findViewById(R.id.toolbar).isShown());
        } finally {
            FirebaseRemoteConfig.getInstance().setActivatedValueForTest("mobile_payment_via_web_enabled", null);
        }
    }
}
