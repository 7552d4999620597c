/*
 * Tests the My orders screen. Orders are placed first through the same NetworkService and
 * OrderUtils calls the app uses, then the list is opened through the UI. The tests cover
 * newest-first ordering, reorder replacing the basket, lines that no longer match the menu being
 * dropped with a toast, reorder from the start screen, and the empty view reached after logging
 * in. placeOrder resets the application's basket and restaurant afterwards, so each test starts
 * the UI from a clean state.
 */
package com.jalnetro.jalnetro.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalnetro.jalnetro.AppTest;
import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.MenuAddonBean;
import com.jalnetro.jalnetro.beans.MenuCategoryBean;
import com.jalnetro.jalnetro.beans.MenuItemBean;
import com.jalnetro.jalnetro.fragment.NewOrderFragment;
import com.jalnetro.jalnetro.fragment.SelectDishesFragment;
import com.jalnetro.jalnetro.models.PaymentMethod;
import com.jalnetro.jalnetro.network.NetworkService;
import com.jalnetro.jalnetro.other.IWaiterApplication;
import com.jalnetro.jalnetro.other.OrderUtils;
import com.jalnetro.jalnetro.other.PriceUtils;
import com.jalnetro.jalnetro.other.ProfileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** My orders (3): history, reorder into the basket → overview (5), empty view, the start screen's reorder. */
public class MyOrdersTest extends AppTest {
    private final IWaiterApplication app = IWaiterApplication.getInstance();

    private void login() {
        // A nanoTime-based email gives each test a fresh user with no order history.
        ProfileUtils.saveProfileToken(app, backend.addUser("i10-" + System.nanoTime() + "@test.dk", "secret123", "Ann"));
    }

    /** Places a cash collection order as the app does; a line is {item id, qty, addon ids...}. */
    private void placeOrder(int[]... lines) {
        NetworkService service = NetworkService.getInstance(app);
        ArrayList<MenuCategoryBean> menu = OrderUtils.reformatMenu(service.getRestaurantMenu(1).toBlocking().first());
        for (int[] line : lines) {
            for (MenuCategoryBean category : menu) {
                for (MenuItemBean item : category.getMenuItems()) {
                    // Addons are searched in the item's own groups and then in its category's
                    // groups, because either can hold a line's addon ids.
                    List<MenuAddonBean> groups = new ArrayList<>(item.getAddons());
                    groups.addAll(category.getMenuAddonBeans());
                    List<MenuAddonBean.MenuAddonItem> addons = new ArrayList<>();
                    // Indexes 0 and 1 are the item id and quantity, so addon ids start at 2.
                    for (int i = 2; i < line.length; i++) {
                        for (MenuAddonBean group : groups) {
                            for (MenuAddonBean.MenuAddonItem addon : group.getMenuAddonItems()) {
                                if (addon.getRestaurantMenuAddonItemId() == line[i]) {
                                    addons.add(addon);
                                }
                            }
                        }
                    }
                    // Addons are collected for every item, but only the item whose id matches the
                    // line gets the quantity.
                    if (item.getRestaurantMenuItemId() == line[0]) {
                        item.addItemWithAddon(line[1], addons);
                    }
                }
            }
        }
        // createNewOrderBean reads the restaurant from the application, so it is set here and
        // cleared after the order.
        app.setRestaurantBean(service.getRestaurantsById("1").toBlocking().first().getRestaurants().get(0));
        app.setOrderedMenu(PriceUtils.INSTANCE.createOrderedMenu(menu));
        PaymentMethod cash = new Gson().fromJson("{PaidBy:1}", PaymentMethod.class);
        assertTrue(service.createOrder(OrderUtils.createNewOrderBean(app, null, cash, 0.0, null)).toBlocking().first().getResult());
        // Clears the basket so the started UI does not show these lines.
        OrderUtils.orderWasCreatedClearData(app);
        app.setAdditionalInfo("");
        app.setRestaurantBean(null);
    }

    /**
     * Builds addon items that carry only ids, with empty titles and zero prices, to ask the basket
     * for the line with that addon set.
     */
    private static List<MenuAddonBean.MenuAddonItem> addons(long... ids) {
        List<MenuAddonBean.MenuAddonItem> list = new ArrayList<>();
        for (long id : ids) {
            list.add(new MenuAddonBean().newItemInstance(id, "", 0));
        }
        return list;
    }

    /**
     * Positions in the app's menu: category index, then item index within it.
     */
    private MenuItemBean basketItem(int category, int item) {
        return app.getRestaurantMenu().get(category).getMenuItems().get(item);
    }

    private void openMyOrders(String shown) {
        open(3);
        waitUntil(() -> screenText().contains(shown));
    }

    private void reorder(int row) {
        // Rows are taken by child position, so index 0 is the newest order while all rows fit on
        // screen.
        ViewGroup list = activity.findViewById(R.id.my_orders_rv);
        list.getChildAt(row).findViewById(R.id.my_order_reorder_btn).performClick();
        waitUntil(() -> current() instanceof NewOrderFragment);
    }

    @Test
    public void ordersNewestFirstAndReorderReplacesTheBasket() {
        login();
        placeOrder(new int[]{121, 2});
        placeOrder(new int[]{101, 2, 10005, 10001}, new int[]{111, 1, 10006});
        start();
        // Waits for the older order's total, so both orders are on screen.
        openMyOrders("Total: 50.00");

        String text = screenText();
        // Today's date in English; 403.00 = 2 x 139.50 + 124.00.
        assertTrue(text, text.contains(new SimpleDateFormat("dd.MMM yyyy", Locale.ENGLISH).format(new Date())
                + ", Jalnetro Nørrebro\n2x Margherita (Family, Cheese)\n1x Classic burger (Fries)\nTotal: 403.00\nReorder\n"));
        // The newer 403.00 order is listed above the older 50.00 one.
        assertTrue(text, text.indexOf("403.00") < text.indexOf("2x Cola 0.5 l\nTotal: 50.00"));

        reorder(0); // menu loaded: (85 + 60 + 10) - 10% = 139.50 x2, 99 + 25
        assertEquals(1, app.getRestaurantBean().getId());
        // The basket value in cents equals the order's 403.00.
        assertEquals(40300, PriceUtils.calculateOrderedMenuValue(app.getOrderedMenu()), 0.001);
        // Addons 10005 and 10001 are the Family size and Cheese on Margherita.
        assertEquals(2, basketItem(0, 0).getQuantityForOrderedAddons(addons(10005, 10001)));
        assertEquals(1, basketItem(1, 0).getQuantityForOrderedAddons(addons(10006)));

        openMyOrders("Total: 50.00");
        reorder(1); // the menu in memory; the basket now holds only this order
        // Two colas: 2 x 25.00 = 50.00.
        assertEquals(5000, PriceUtils.calculateOrderedMenuValue(app.getOrderedMenu()), 0.001);
        // The earlier reorder's Margherita line is gone.
        assertEquals(0, basketItem(0, 0).getQuantity());
        assertEquals(2, basketItem(2, 0).getQuantity());
    }

    @Test
    public void linesNoLongerOnTheMenuAreLeftOut() {
        login();
        // Margherita with Cheese, plain Pepperoni, and Cola.
        placeOrder(new int[]{101, 1, 10001}, new int[]{102, 1}, new int[]{121, 1});
        JsonObject menus = backend.seed.getAsJsonObject("menus");
        // A deep copy is edited so the original array can be put back, since the seed is shared by
        // later tests.
        JsonArray menu = menus.getAsJsonArray("1"), changed = menu.deepCopy();
        JsonObject pizza = changed.get(0).getAsJsonObject();
        pizza.getAsJsonArray("menuItems").remove(1); // Pepperoni
        pizza.getAsJsonArray("menuAddons").get(0).getAsJsonObject().getAsJsonArray("menuAddonItems").remove(0); // Cheese
        menus.add("1", changed);
        try {
            start();
            openMyOrders("Reorder");
            reorder(0);
        } finally {
            // Restored even if a step above throws, so later tests see the full menu.
            menus.add("1", menu);
        }
        // Margherita is dropped because its Cheese addon is gone; Pepperoni because the item
        // itself is gone.
        assertEquals("No longer on the menu, left out: Margherita, Pepperoni", ShadowToast.getTextOfLatestToast());
        // Only the Cola remains: 25.00.
        assertEquals(2500, PriceUtils.calculateOrderedMenuValue(app.getOrderedMenu()), 0.001);
        assertEquals(Arrays.asList(121L), new ArrayList<>(app.getOrderedIds()));
    }

    @Test
    public void startScreenReorderLandsHereWithTheRestaurantChosen() {
        login();
        placeOrder(new int[]{122, 1});
        start();
        // The reorder strip appears only after the user's orders have loaded.
        waitUntil(() -> activity.findViewById(R.id.reorderLl).isShown());
        click(R.id.reorderLl);
        waitUntil(() -> screenText().contains("1x Water 0.5 l"));
        assertEquals(1, app.getRestaurantBean().getId());
        reorder(0);
        // One Water at 20.00.
        assertEquals(2000, PriceUtils.calculateOrderedMenuValue(app.getOrderedMenu()), 0.001);
    }

    @Test
    public void noOrdersShowTheEmptyViewAndBackSkipsTheLoginWall() {
        // The user exists but no token is saved, so the app starts logged out.
        String email = "i10-" + System.nanoTime() + "@test.dk";
        backend.addUser(email, "secret123", "Ann");
        start();
        // A chosen restaurant lets drawer entry 1 open its menu.
        app.setRestaurantBean(NetworkService.getInstance(app).getRestaurantsById("1").toBlocking().first().getRestaurants().get(0));
        open(1);
        activity.getDrawer().setSelectionAtPosition(3, true); // logged out: the login wall
        settle();
        ((TextView) activity.findViewById(R.id.user_login_email_et)).setText(email);
        ((TextView) activity.findViewById(R.id.user_login_password_et)).setText("secret123");
        click(R.id.user_login_btn);
        // Waits for the order list request to return empty.
        waitUntil(() -> screenText().contains("You have no orders yet."));
        assertEquals(View.GONE, activity.findViewById(R.id.my_orders_rv).getVisibility());
        activity.onBackPressed();
        settle();
        // Back skips the login screen and returns to the menu.
        assertTrue(current() instanceof SelectDishesFragment);
    }
}
