/*
 * Exercises the restaurant menu screen through the real UI under Robolectric. Each test starts the
 * app, picks collection and a restaurant, then taps views and checks the visible screen text, the
 * basket bar and which fragment is current. The private helpers work in a set order: find walks
 * the view tree for a shown text, tap and tapRow click what find returns, and basket reads the
 * summary bar. The `backend` user and order lists seed the data that login and favourites depend
 * on.
 */
package com.jalnetro.jalnetro.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalnetro.jalnetro.AppTest;
import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.fragment.AllergyInfoFragment;
import com.jalnetro.jalnetro.fragment.CustomizeOrderFragment;
import com.jalnetro.jalnetro.fragment.LoyaltyFragment;
import com.jalnetro.jalnetro.fragment.NewOrderFragment;
import com.jalnetro.jalnetro.fragment.RestaurantInfoFragment;
import com.jalnetro.jalnetro.fragment.SelectDishesFragment;
import com.jalnetro.jalnetro.fragment.SelectRestaurantFragment;
import com.jalnetro.jalnetro.fragment.UserLoginFragment;
import com.jalnetro.jalnetro.other.IWaiterApplication;
import com.jalnetro.jalnetro.other.ProfileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Menu (1) of restaurant 1, reached start → collection → list; customization (6), favourites (4), loyalty. */
public class MenuTest extends AppTest {
    /**
     * Waits for the menu fragment and the "Drinks" title because the menu loads asynchronously.
     * Tests that look for category titles would otherwise see an empty list.
     */
    private void openMenu() {
        start();
        click(R.id.collectionBtn);
        tap("Jalnetro Nørrebro");
        waitUntil(() -> current() instanceof SelectDishesFragment && screenText().contains("Drinks"));
    }

    /**
     * Searches depth-first in child order, so when the same text appears twice the earlier view
     * wins. Views that are not shown are skipped, so items in a collapsed category never match.
     * Returns null when nothing matches.
     */
    private TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The `instanceof ViewGroup` test in the loop condition also guards the cast, so a leaf
        // view never enters the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown text: the nearest view that takes the click. */
    private void tap(String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // The failure message carries the whole screen text, so a missing label can be diagnosed
        // from the test output alone.
        assertNotNull(text + " not on screen: " + screenText(), view);
        // Labels are often plain TextViews inside a clickable row, so this climbs to the first
        // ancestor that accepts clicks.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Lets posted UI work run, so the next assertion sees the screen after the click.
        settle();
    }

    /** Taps + or - (R.id.menu_item_plus / minus) on the item's row. */
    private void tapRow(String item, int id) {
        ((View) find(activity.getWindow().getDecorView(), item).getParent()).findViewById(id).performClick();
        // The title's direct parent is treated as the row, so the +/- lookup stays inside that
        // item's row instead of finding the first such button on screen.
        settle();
    }

    /**
     * Returns "empty" while the basket bar is hidden, otherwise the count and total joined, e.g.
     * two colas at 25.00 give "2 items, 50.00".
     */
    private String basket() {
        return activity.getBasketWithPriceRl().isShown() ? activity.getNumberOfItems().getText() + " items, "
                + activity.getTotalPrice().getText() : "empty";
    }

    /**
     * Setting the text fires the field's text watchers as typing would; settle lets the filtered
     * list rebind.
     */
    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        settle();
    }

    @Test
    public void categoriesOpenAndQuantitiesFillTheBasket() {
        openMenu();
        String text = screenText();
        // Categories start collapsed, and Pizza's discount badge "10%" follows its title.
        assertTrue(text, text.contains("Pizza\n10%\nBurgers\nDrinks\n"));
        assertFalse(text, text.contains("Margherita"));
        tap("Pizza");
        // Prices are shown after the category discount: 85.00 becomes 76.50 and 95.00 becomes
        // 85.50.
        assertTrue(screenText(), screenText().contains("Margherita\n76.50\nPepperoni\n85.50\n")); // 10% off
        // Tapping an open category title collapses it again.
        tap("Pizza");
        assertFalse(screenText().contains("Margherita"));

        tap("Drinks");
        tapRow("Cola 0.5 l", R.id.menu_item_plus);
        tapRow("Cola 0.5 l", R.id.menu_item_plus);
        // The category title shows the total quantity, 2, and the row is prefixed "2x".
        assertTrue(screenText(), screenText().contains("Drinks\n2\n2x\nCola 0.5 l\n25.00\nWater 0.5 l\n"));
        assertEquals("2 items, 50.00", basket());
        tapRow("Cola 0.5 l", R.id.menu_item_minus);
        assertEquals("1 items, 25.00", basket());
        tapRow("Cola 0.5 l", R.id.menu_item_minus);
        // Removing the last unit hides the basket bar.
        assertEquals("empty", basket());
        // At zero quantity neither the count nor the "x" prefix is shown.
        assertTrue(screenText(), screenText().contains("Drinks\nCola 0.5 l\n"));

        tap("Allergy info");
        assertTrue(current() instanceof AllergyInfoFragment);
        activity.onBackPressed();
        settle();
        tap("Restaurant info");
        assertTrue(current() instanceof RestaurantInfoFragment);
        activity.onBackPressed();
        settle();
        // After both info screens are closed, the menu's toolbar is visible again.
        assertTrue(current() instanceof SelectDishesFragment && activity.findViewById(R.id.toolbar).isShown());
        activity.onBackPressed(); // to the list that led here, not the screens opened from the menu
        settle();
        assertTrue(current() instanceof SelectRestaurantFragment);
        tap("Jalnetro Vesterbro"); // another restaurant, its own menu
        // Waits because the second restaurant's menu is fetched asynchronously.
        waitUntil(() -> screenText().contains("Sushi\nDrinks\n"));
    }

    @Test
    public void searchNarrowsTheMenuAndClearingRestoresIt() {
        openMenu();
        // Matching ignores case, as the upper-case "PIZ" below also shows; categories without a
        // match are hidden.
        type(R.id.select_dishes_search_et, "burg");
        String text = screenText();
        assertTrue(text, text.contains("Burgers\nClassic burger\n99.00\nChicken burger\n95.00\n"));
        assertFalse(text, text.contains("Pizza") || text.contains("Drinks"));
        tapRow("Chicken burger", R.id.menu_item_plus); // the menu's own item
        // Burgers carry no category discount, so the basket shows the listed 95.00.
        assertEquals("1 items, 95.00", basket());

        type(R.id.select_dishes_search_et, "PIZ"); // a category title: all its items
        text = screenText();
        assertTrue(text, text.contains("Pizza\n10%\nMargherita\n76.50\nPepperoni\n85.50\nVegetariana\n81.00\n"));
        assertFalse(text, text.contains("Burgers"));

        click(R.id.select_dishes_search_clear);
        text = screenText();
        // Clearing the search brings back the collapsed list, and the "1" under Burgers shows the
        // quantity added during the search was kept.
        assertTrue(text, text.contains("Pizza\n10%\nBurgers\n1\nDrinks\n"));
        assertFalse(text, text.contains("Margherita"));
    }

    @Test
    public void itemWithAddonsIsCustomizedIntoTheBasket() {
        openMenu();
        tap("Pizza");
        // A + on an item with addon groups opens customization instead of adding at once.
        tapRow("Margherita", R.id.menu_item_plus); // its own group only, not the category's
        assertTrue(current() instanceof CustomizeOrderFragment);
        // The Regular size is priced +0.00, so the price shown is the discounted base, 76.50.
        assertTrue(screenText(), screenText().contains("Margherita\nSize\nRegular +0.00\nFamily +60.00\n76.50\n"));
        assertFalse(screenText().contains("Extra topping"));
        activity.onBackPressed();
        settle();

        tap("Burgers");
        tapRow("Classic burger", R.id.menu_item_plus); // one choice, the first chosen
        // The first choice is preselected: 99.00 + 25.00 = 124.00.
        assertTrue(screenText(), screenText().contains("Side\nFries +25.00\nSalad +20.00\n124.00\n"));
        tap("Salad +20.00");
        // Choosing Salad replaces Fries in this single-choice group: 99.00 + 20.00 = 119.00.
        assertTrue(screenText(), screenText().contains("119.00"));
        tap("Add to basket");
        assertTrue(current() instanceof SelectDishesFragment);
        assertEquals("1 items, 119.00", basket());

        tapRow("Pepperoni", R.id.menu_item_plus); // the category's group, several choices
        tap("Cheese +10.00");
        tap("Ham +12.00");
        assertTrue(screenText(), screenText().contains("105.30")); // (95 + 10 + 12) - 10%
        tap("Add to basket");
        // The two lines add up: 119.00 + 105.30 = 224.30.
        assertEquals("2 items, 224.30", basket());
    }

    /**
     * A nanoTime-based email keeps each user unique in the shared backend. Saving the token makes
     * the app treat the session as logged in. With `withOrder`, a past order of item 121 (one
     * Cola) is seeded for this user.
     */
    private String login(boolean withOrder) {
        String email = "i6-" + System.nanoTime() + "@test.dk";
        ProfileUtils.saveProfileToken(IWaiterApplication.getInstance(), backend.addUser(email, "secret123", "Ann"));
        if (withOrder) {
            // Gson's lenient parsing accepts the unquoted keys.
            JsonObject order = new Gson().fromJson("{restaurantId:1,categories:[{items:[{id:121,qty:1}]}]}", JsonObject.class);
            order.addProperty("user", email);
            backend.orders.add(order);
        }
        return email;
    }

    @Test
    public void favouritesAddToTheBasket() {
        login(true);
        openMenu();
        // Opens drawer entry 4, the favourites list, over the menu.
        open(4);
        String text = screenText();
        assertTrue(text, text.contains("Cola 0.5 l\n25.00\n"));
        // Water was never ordered, so it does not appear, and the empty-state text is absent.
        assertFalse(text, text.contains("Water") || text.contains(activity.getString(R.string.my_favourites_empty)));
        tapRow("Cola 0.5 l", R.id.menu_item_plus);
        assertTrue(screenText().contains("1x\nCola 0.5 l"));

        activity.onBackPressed();
        settle();
        // Going back to the menu keeps the item added from favourites in the basket.
        assertEquals("1 items, 25.00", basket());
        activity.getBasketIv().performClick();
        settle();
        assertTrue(current() instanceof NewOrderFragment);
    }

    @Test
    public void favouritesNeedLoginAndShowTheEmptyView() {
        openMenu();
        // With no saved token, opening favourites shows the login fragment.
        assertTrue(open(4) instanceof UserLoginFragment);
        login(false);
        open(4);
        assertTrue(screenText(), screenText().contains(activity.getString(R.string.my_favourites_empty)));
    }

    /**
     * Opens the promo code dialog and looks it up by the tag "SelectDishesFragment". The first
     * press of the button applies the code and the second continues.
     */
    private void applyCode(String code) {
        tap("Promo code");
        LoyaltyFragment dialog = (LoyaltyFragment) activity.getSupportFragmentManager().findFragmentByTag("SelectDishesFragment");
        ((TextView) dialog.requireView().findViewById(R.id.promoCodeTv)).setText(code);
        dialog.requireView().findViewById(R.id.applyContinueBtn).performClick();
        settle();
        dialog.requireView().findViewById(R.id.applyContinueBtn).performClick(); // continue
        settle();
    }

    @Test
    public void loyaltyDialogAppliesAPromoCodeToTheTotal() {
        openMenu();
        tap("Drinks");
        for (int i = 0; i < 4; i++) {
            tapRow("Cola 0.5 l", R.id.menu_item_plus);
        }
        assertEquals("4 items, 100.00", basket());

        applyCode("NOPE");
        // An unknown code shows a toast and leaves the total unchanged.
        assertEquals("Unknown promo code", ShadowToast.getTextOfLatestToast());
        assertEquals("4 items, 100.00", basket());

        applyCode("WELCOME10");
        // 100.00 minus 10% = 90.00, and the loyalty icon appears in the menu once a code is
        // applied.
        assertEquals("4 items, 90.00", basket());
        assertTrue(activity.findViewById(R.id.select_dishes_loyalty_iv).isShown());
    }
}
