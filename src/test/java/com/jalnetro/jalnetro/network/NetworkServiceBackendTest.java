/*
 * Calls NetworkService directly and blocks on each observable, checking the results against the
 * test backend. A wrong password returns a false result rather than an error. User info without a
 * token fails with HTTP 401. Once the token from a correct login is saved, requests are
 * authorized. An order priced from the menu is rejected when its amount is 1.00 short, then
 * accepted with the exact amount, leaving this new user with one order.
 */
package com.jalnetro.jalnetro.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.jalnetro.jalnetro.AppTest;
import com.jalnetro.jalnetro.beans.MenuCategoryBean;
import com.jalnetro.jalnetro.beans.MenuItemBean;
import com.jalnetro.jalnetro.beans.NewOrderBean;
import com.jalnetro.jalnetro.beans.UserInfoBean;
import com.jalnetro.jalnetro.beans.response.CreateOrderBean;
import com.jalnetro.jalnetro.models.Item;
import com.jalnetro.jalnetro.other.ProfileUtils;
import com.jalnetro.jalnetro.other.Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.HttpException;

/** NetworkService against the stand-in server: login, the menu and an order, checked by the server. */
public class NetworkServiceBackendTest extends AppTest {

    @Test
    public void loginMenuAndOrder() {
        Context context = RuntimeEnvironment.getApplication();
        NetworkService service = NetworkService.getInstance(context);
        // A nanoTime-based email keeps the user unique across runs.
        String email = "net" + System.nanoTime() + "@test.dk";
        backend.addUser(email, "secret123", "Net Test");

        // The password differs by one character; the call still returns a bean, with a false
        // result.
        assertFalse(service.loginV2(email, "secret124", 1).toBlocking().first().getResult());
        try {
            service.getUserInfo().toBlocking().first();
            fail("no token, no user info");
        } catch (HttpException e) {
            // With no token saved, retrofit turns the 401 response into an HttpException.
            assertEquals(401, e.code());
        }
        UserInfoBean user = service.loginV2(email, "secret123", 1).toBlocking().first();
        assertTrue(user.getResult());
        ProfileUtils.saveProfileToken(context, user.getToken());
        // Calls made after the token is saved are authorized, and the name "Net Test" is returned
        // with the first name "Net".
        assertEquals("Net", service.getUserInfo().toBlocking().first().getFirstName());

        MenuCategoryBean pizza = service.getRestaurantMenu(1).toBlocking().first().get(0);
        MenuItemBean margherita = pizza.getMenuItems().get(0);
        assertEquals("Margherita", margherita.getTitle());
        // Unit price in cents with no addons and the Pizza category's discount applied.
        double cents = margherita.getPriceWithAddonWithDiscountCents(Collections.emptyList(), pizza.getDiscount(), true);
        Item item = new Item();
        item.setId(margherita.getRestaurantMenuItemId());
        item.setQty(2);
        item.setPrice(Util.centsToDouble(cents));
        NewOrderBean order = new NewOrderBean(new ArrayList<>(Collections.singletonList(item)));
        order.setRestaurantId(1L);
        order.setAsap(true);
        order.setTakeaway(true);
        order.setPaidBy(1);
        // Two units minus 100 cents, so the amount is 1.00 short of what the server computes and
        // is refused.
        order.setAmount(Util.priceInCentsToString(2 * cents - 100));
        CreateOrderBean rejected = service.createOrder(order).toBlocking().first();
        assertFalse(rejected.getResult());
        order.setAmount(Util.priceInCentsToString(2 * cents));
        CreateOrderBean created = service.createOrder(order).toBlocking().first();
        assertTrue(created.getError(), created.getResult());
        // The user is new, so the one accepted order is the only one listed.
        assertEquals(1, service.getUserOrders(0L).toBlocking().first().size());
    }
}
