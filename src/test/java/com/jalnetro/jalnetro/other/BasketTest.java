/*
 * Checks the price and order logic in PriceUtils, OrderUtils and the application's totals without
 * any UI. Robolectric supplies the application instance that holds the basket state. setUp
 * rebuilds the same small menu, quantities, restaurant and ordered menu before every test, so no
 * state leaks between tests. The tests follow the layering of prices: category discount, then
 * special offer, then promo code, then service and delivery fees.
 */
package com.jalnetro.jalnetro.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.jalnetro.jalnetro.beans.MenuAddonBean;
import com.jalnetro.jalnetro.beans.MenuCategoryBean;
import com.jalnetro.jalnetro.beans.MenuItemBean;
import com.jalnetro.jalnetro.beans.NewOrderBean;
import com.jalnetro.jalnetro.beans.RestaurantBean;
import com.jalnetro.jalnetro.models.Item;
import com.jalnetro.jalnetro.models.PaymentMethod;
import com.jalnetro.jalnetro.models.PromoCodeResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Basket: Pizza (10% off) with Margherita 20.00 x2 plain and x1 with cheese 3.00; Drinks with
 * Cola 4.00 x1. Category-discounted total 3600 + 2070 + 400 = 6070 cents, undiscounted 6700.
 * Special offer: 10% from 30.00.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IWaiterApplication.class)
public class BasketTest {
    private static final Gson GSON = new Gson();
    /**
     * Lenient Gson accepts the unquoted keys and string values.
     */
    private static final PaymentMethod CASH = GSON.fromJson("{PaidBy:1,SubType:Cash,PaymentTypeId:4}", PaymentMethod.class);
    private IWaiterApplication app;
    private ArrayList<MenuCategoryBean> menu;

    @Before
    public void setUp() {
        app = IWaiterApplication.getInstance();
        menu = GSON.fromJson("[{restaurantMenuCategoryId:1,title:Pizza,discount:10,menuItems:[{restaurantMenuItemId:11,"
                + "title:Margherita,price:20,addons:[{menuAddonItems:[{restaurantMenuAddonItemId:7,title:Cheese,price:3}]}]}]},"
                + "{restaurantMenuCategoryId:2,title:Drinks,menuItems:[{restaurantMenuItemId:21,title:Cola,price:4}]}]",
                new com.google.gson.reflect.TypeToken<ArrayList<MenuCategoryBean>>() {}.getType());
        MenuItemBean margherita = menu.get(0).getMenuItems().get(0);
        // A null addon list makes a plain line; the cheese line that follows is kept as a separate
        // line.
        margherita.addItemWithAddon(2, null);
        margherita.addItemWithAddon(1, margherita.getAddons().get(0).getMenuAddonItems());
        menu.get(1).getMenuItems().get(0).addItemWithAddon(1, null);
        app.setRestaurantBean(GSON.fromJson("{restaurantId:12,specialOffers:[{specialOfferId:5,discountPercent:10,"
                + "offerType:Discount,offerTypeId:2,minimumAmount:30}]}", RestaurantBean.class));
        app.setRestaurantMenu(menu);
        // The ordered menu is derived from the menu's quantities set above.
        app.setOrderedMenu(PriceUtils.INSTANCE.createOrderedMenu(menu));
    }

    /**
     * With OtherOffers 0 the code combines with the other discounts; with 1 it replaces them, as
     * the exclusive test shows.
     */
    private void promo(int otherOffers) {
        app.setPromoCodeResponse(GSON.fromJson("{result:true,PromoCode:{Id:3,DiscountPercent:10,OtherOffers:"
                + otherOffers + "}}", PromoCodeResponse.class));
    }

    @Test
    public void categoryDiscountThenSpecialOffer() {
        // 2 x 1800 + (2000 + 300) x 0.9 + 400 = 6070.
        assertEquals(6070, PriceUtils.calculateOrderedMenuValue(menu), 0.001);
        assertEquals(6700, PriceUtils.INSTANCE.calculateOrderedMenuValueNoDiscount(menu), 0.001);
        // 6070 - 10% = 5463, then the service fee 2.50 undiscounted
        assertEquals(5713, PriceUtils.INSTANCE.calculateTotalInCents(menu, 2.5, true, false), 0.001);
        // 60.70 meets the 30.00 minimum, so the offer takes 10% of 6070.
        assertEquals(607, PriceUtils.INSTANCE.specialOfferDiscountCentsValue(menu), 0.001);
    }

    @Test
    public void promoCodeComesLast() {
        // OtherOffers 0 keeps the category discount and the special offer.
        promo(0);
        // 54.63 - 5.46 = 49.17
        assertEquals(4917, PriceUtils.INSTANCE.calculateTotalInCents(menu, 0, true, true), 0.001);
        // 10% of 5463 is 546.3, kept as 546.
        assertEquals(546, PriceUtils.promoCodeCentsValue(menu), 0.001);
    }

    @Test
    public void exclusivePromoCodeDropsCategoryDiscountAndSpecialOffer() {
        promo(1);
        // An exclusive code drops the category discount, so the undiscounted 6700 is used.
        assertEquals(6700, PriceUtils.calculateOrderedMenuValue(menu), 0.001);
        // 6700 minus the promo code's 10% (670) gives 6030, with no special offer.
        assertEquals(6030, PriceUtils.INSTANCE.calculateTotalInCents(menu, 0, true, true), 0.001);
    }

    @Test
    public void totalWithFeesAddsServiceAndDeliveryFee() {
        app.setServiceFee(2.5);
        app.setDeliveryFee(30);
        // 54.63 is after the special offer and excludes fees.
        assertEquals(54.63, app.getTotalOrderSum(), 0.001);
        // Adds the 2.50 service fee: 54.63 + 2.50 = 57.13.
        assertEquals(57.13, app.getTotalOrderSumWithFees(), 0.001);
        app.setWantDelivery(true);
        // Choosing delivery adds the 30.00 fee: 57.13 + 30.00 = 87.13.
        assertEquals(87.13, app.getTotalOrderSumWithFees(), 0.001);
    }

    @Test
    public void deliveryIsFreeOnceTheDiscountedBasketReachesTheFreeDeliveryValue() {
        app.setWantDelivery(true);
        app.setDeliveryFee(30);
        // no special offer: 60.70 after the category discount, 67.00 before
        app.setRestaurantBean(GSON.fromJson("{restaurantId:12,freeDeliveryAmount:61}", RestaurantBean.class));
        // 60.70 is below 61, so the 30.00 fee applies: 90.70.
        assertEquals(90.70, app.getTotalOrderSumWithFees(), 0.001);
        // At a threshold of 60, the 60.70 basket qualifies and the fee becomes zero, so the
        // threshold is compared with the discounted value.
        app.setRestaurantBean(GSON.fromJson("{restaurantId:12,freeDeliveryAmount:60}", RestaurantBean.class));
        assertEquals(0, app.getDeliveryFee(), 0);
        assertEquals(60.70, app.getTotalOrderSumWithFees(), 0.001);
    }

    @Test
    public void orderRequestIsBuiltFromTheBasket() {
        promo(0);
        app.setWantDelivery(true);
        app.setDeliveryTelephone("12345678");
        app.setDeliveryFee(30);
        app.setDeliveryAddress("Main St 1");
        app.setDeliveryPostcode("8000");
        app.setPickUpHour(9);
        app.setPickUpMinute(5);
        app.setAdditionalInfo("no \"onions\"");
        app.setSpecialOfferId(5);
        app.setSpecialOfferDiscountCents(607);

        NewOrderBean order = OrderUtils.createNewOrderBean(app, null, CASH, 1.5, null);

        assertEquals(3, order.getItems().size());
        Item plain = order.getItems().get(0), cheese = order.getItems().get(1), cola = order.getItems().get(2);
        assertEquals(11, plain.getId());
        assertEquals(2, plain.getQty());
        // Unit price after the category discount: 20.00 x 0.9 = 18.00.
        assertEquals(18.0, plain.getPrice(), 0.001);
        assertTrue(plain.getAddons().isEmpty());
        assertEquals(1, cheese.getQty());
        // (20.00 + 3.00) x 0.9 = 20.70; the addon's own price stays at 3.00.
        assertEquals(20.7, cheese.getPrice(), 0.001);
        assertEquals(7, cheese.getAddons().get(0).getId());
        assertEquals(3.0, cheese.getAddons().get(0).getPrice(), 0.001);
        assertEquals(21, cola.getId());
        assertEquals(4.0, cola.getPrice(), 0.001);
        // The amount is the category-discounted 60.70, before the special offer and the promo
        // code.
        assertEquals("60.70", order.getAmount());
        assertEquals(5.46, order.getPromoCodeDiscountAmount(), 0.001);
        assertEquals(30.0, order.getDeliveryAmount(), 0.001);
        assertEquals("12345678", order.getDeliveryPhone());
        assertEquals("Main St 1", order.getDeliveryAddress1());
        assertEquals("8000", order.getDeliveryAddress2());
        // Hour 9 and minute 5 are zero-padded as "09:05".
        assertEquals("09:05", order.getPickupTime());
        // Double quotes in the note are sent escaped with a backslash.
        assertEquals("no \\\"onions\\\"", order.getCustomizeOrder());
        assertEquals(Long.valueOf(5), order.getSpecialOfferId());
        // 607 cents are formatted as "6.07".
        assertEquals("6.07", order.getSpecialOfferDiscount());
        assertEquals(Long.valueOf(12), order.getRestaurantId());
        // The fee passed to createNewOrderBean is copied into the order.
        assertEquals(1.5, order.getPaymentFee(), 0.001);
    }

    @Test
    public void clearingAfterAnOrderEmptiesTheBasket() {
        MenuItemBean margherita = menu.get(0).getMenuItems().get(0);
        // Resets the quantities, ordered menu, ordered ids and note for the next order.
        OrderUtils.orderWasCreatedClearData(app);
        assertEquals(0, margherita.getQuantity());
        assertTrue(app.getOrderedMenu().isEmpty());
        assertEquals(Collections.emptySet(), app.getOrderedIds());
        // the next order, without a note
        assertEquals("", OrderUtils.createNewOrderBean(app, null, CASH, 0.0, null).getCustomizeOrder());
    }
}
