/*
 * Drives the delivery flow from the start screen against the shared backend, switching the
 * family's DeliveryPriceModeId in its seed: 1 gives the address search, 0 the postcode list. Each
 * test picks an address or postcode and checks which restaurant is chosen and what fee it charges,
 * or that an unserved one leads to the no-match screen. Helpers type into fields and settle, read
 * the laid-out list rows as text, and tap rows by their text.
 */
package com.jalnetro.jalnetro.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalnetro.jalnetro.AppTest;
import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.RestaurantBean;
import com.jalnetro.jalnetro.fragment.DeliveryAreasFragment;
import com.jalnetro.jalnetro.fragment.DeliverySearchAddressesFragment;
import com.jalnetro.jalnetro.fragment.SelectDishesFragment;
import com.jalnetro.jalnetro.fragment.SelectRestaurantFragment;
import com.jalnetro.jalnetro.fragment.ZipCodeNoMatchFragment;
import com.jalnetro.jalnetro.other.DeliveryUtils;
import com.jalnetro.jalnetro.other.IWaiterApplication;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Delivery from the start screen: by address when the family delivers by zone, otherwise by postcode. */
public class DeliveryAddressTest extends AppTest {
    private IWaiterApplication app;

    /**
     * The backend and its seed are shared by every test, so the mode set by a test is put back to
     * 0 afterwards.
     */
    @After
    public void zipCodeMode() {
        backend.seed.getAsJsonObject("family").addProperty("DeliveryPriceModeId", 0);
    }

    /**
     * Sets the mode before start() so the launched app sees it, then opens the delivery input.
     */
    private void startDelivery(int mode) {
        backend.seed.getAsJsonObject("family").addProperty("DeliveryPriceModeId", mode);
        app = start().getIWApplication();
        delivery();
    }

    private void delivery() {
        click(R.id.deliveryBtn);
        click(R.id.deliveryInputBtn);
    }

    /**
     * Settles after each edit because the lists below update from text changes and are read right
     * after.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        settle();
    }

    /**
     * Only the rows the RecyclerView has laid out are read, and each must be a TextView.
     */
    private List<TextView> rows(int id) {
        RecyclerView list = activity.findViewById(id);
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add((TextView) list.getChildAt(i));
        }
        return rows;
    }

    private List<String> texts(int id) {
        List<String> texts = new ArrayList<>();
        rows(id).forEach(row -> texts.add(row.getText().toString()));
        return texts;
    }

    /** Clicks the view showing the text, or the row it is in. */
    private void tap(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Takes the first view whose text contains the given text and climbs to the nearest
        // ancestor with a click listener, since a row may be clickable only as a whole.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    @Test
    public void anAddressOpensTheMenuOfTheRestaurantThatDeliversThereWithItsFee() {
        startDelivery(1);
        assertTrue(current() instanceof DeliverySearchAddressesFragment);
        type(R.id.addressEt, "Nørrebrogade 2");
        assertEquals(Arrays.asList("Nørrebrogade 20, 2200 København N, Denmark"), texts(R.id.addressesRv));
        Spanned row = (Spanned) rows(R.id.addressesRv).get(0).getText();
        HashSet<String> bold = new HashSet<>();
        for (StyleSpan span : row.getSpans(0, row.length(), StyleSpan.class)) {
            bold.add(row.subSequence(row.getSpanStart(span), row.getSpanEnd(span)).toString());
        }
        // Only the typed words are bold: "Nørrebrogade" and the "2" at the start of "20".
        assertEquals(new HashSet<>(Arrays.asList("Nørrebrogade", "2")), bold);

        tap("Nørrebrogade 20, 2200 København N, Denmark");
        assertTrue(current() instanceof SelectDishesFragment);
        assertEquals(1, app.getRestaurantBean().getId());
        assertEquals(29, app.getDeliveryFee(), 0);
        assertTrue(DeliveryUtils.isZoneBaseDeliveryMode(app.getRestaurantBean().getDeliveryPriceModeId()));
        // The first address line keeps its trailing space.
        assertEquals("Nørrebrogade 20 ", DeliveryUtils.createZoneBaseAddress1(app.getUserAddressesBean()));
        assertEquals("2200 København N", DeliveryUtils.createZoneBaseAddress2(app.getUserAddressesBean()));
    }

    @Test
    public void anAddressIsPricedForTheRestaurantAlreadyChosen() {
        backend.seed.getAsJsonObject("family").addProperty("DeliveryPriceModeId", 1);
        app = start().getIWApplication();
        click(R.id.collectionBtn);
        tap("Jalnetro Vesterbro");
        open(23);
        delivery();
        type(R.id.addressEt, "Nørrebrogade 2");
        tap("Nørrebrogade 20");
        assertTrue(current() instanceof SelectDishesFragment);
        // The restaurant picked for collection stays chosen: id 2 with its own fee of 35, not
        // restaurant 1's 29 from the address-first test.
        assertEquals(2, app.getRestaurantBean().getId());
        assertEquals(35, app.getDeliveryFee(), 0);
    }

    @Test
    public void anAddressNobodyDeliversToIsRecentAndOffersCollection() {
        String aarhus = "Søndergade 5, 8000 Aarhus C, Denmark";
        startDelivery(1);
        type(R.id.addressEt, "Søndergade");
        tap(aarhus);
        assertTrue(current() instanceof ZipCodeNoMatchFragment);

        click(R.id.noMatchOtherAddressBtn);
        assertTrue(current() instanceof DeliverySearchAddressesFragment);
        // An empty field lists the recent addresses, where the unserved one chosen before now
        // appears.
        type(R.id.addressEt, "");
        assertEquals(Arrays.asList(aarhus), texts(R.id.addressesRv));
        tap(aarhus);
        click(R.id.noMatchCollectionBtn);
        assertTrue(current() instanceof SelectRestaurantFragment);
        assertTrue(app.isWantTakeaway());
        assertFalse(app.isWantDelivery());
    }

    @Test
    public void postcodesAreListedAndFilteredAndAKnownOneOpensTheMenuWithItsFee() {
        startDelivery(0);
        assertTrue(current() instanceof DeliveryAreasFragment);
        assertTrue(screenText().contains("Enter your postcode, e.g. 2100"));
        // The postcodes appear in the backend's order with the example hint until something is
        // typed; "24" keeps just the two starting with 24.
        assertEquals(Arrays.asList("2200", "2100", "2400", "1050", "1620", "1650", "2450", "2500"), texts(R.id.postcodesRv));
        type(R.id.postcodeEt, "24");
        assertEquals(Arrays.asList("2400", "2450"), texts(R.id.postcodesRv));
        assertFalse(screenText().contains("e.g. 2100"));

        type(R.id.postcodeEt, "9999");
        ((EditText) activity.findViewById(R.id.postcodeEt)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertTrue(current() instanceof ZipCodeNoMatchFragment);
        click(R.id.noMatchOtherAddressBtn);
        type(R.id.postcodeEt, "24");
        tap("2450");
        assertTrue(current() instanceof SelectDishesFragment);
        assertEquals(2, app.getRestaurantBean().getId());
        assertEquals(39, app.getDeliveryFee(), 0);
        open(19);
        // Cleared again, the list starts with 2450, the postcode chosen last.
        type(R.id.postcodeEt, "");
        assertEquals("2450", texts(R.id.postcodesRv).get(0));

        // A restaurant whose country code is DE gets the German hint; Gson parses the unquoted
        // JSON leniently.
        RestaurantBean german = new Gson().fromJson("{country:{code:DE}}", RestaurantBean.class);
        assertEquals(R.string.delivery_areas_german_hint, DeliveryUtils.getHint(german));
    }
}
