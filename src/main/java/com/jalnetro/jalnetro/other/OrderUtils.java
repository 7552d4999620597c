/*
 * Builds the request body for placing an order from the shared order state held by the
 * IWaiterApplication singleton, and converts orders and menus between their model and bean forms.
 * createNewOrderBean reads the ordered menu, delivery choice, promo code, payment method and
 * special offer from that singleton, and flattens the menu into request items through
 * getOrderedItems. orderWasCreatedClearData resets the same fields that createNewOrderBean reads,
 * so calling it before the build would lose the cart. getOldOrderModel maps a fetched Order into
 * an OrderBean, and reformatMenu sorts a menu in place and sets addon price positions.
 */
package com.jalnetro.jalnetro.other;

import android.content.Context;
import android.text.TextUtils;

import com.jalnetro.jalnetro.beans.MenuAddonBean;
import com.jalnetro.jalnetro.beans.MenuCategoryBean;
import com.jalnetro.jalnetro.beans.MenuItemBean;
import com.jalnetro.jalnetro.beans.NewOrderBean;
import com.jalnetro.jalnetro.beans.OrderBean;
import com.jalnetro.jalnetro.beans.RestaurantBean;
import com.jalnetro.jalnetro.beans.response.UserAddressesBean;
import com.jalnetro.jalnetro.models.Addon;
import com.jalnetro.jalnetro.models.Category;
import com.jalnetro.jalnetro.models.CreditCardOrder;
import com.jalnetro.jalnetro.models.Item;
import com.jalnetro.jalnetro.models.Order;
import com.jalnetro.jalnetro.models.PaymentMethod;
import com.jalnetro.jalnetro.models.PromoCode;
import com.jalnetro.jalnetro.models.PromoCodeResponse;

import dk.danskebank.mobilepay.sdk.model.SuccessResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class OrderUtils {

    /**
     * Precondition: method must be non-null, and the singleton's restaurant bean and additional
     * info must be set, since all are dereferenced without checks. order and result may be null;
     * they only add card or MobilePay fields when present.
     */
    public static NewOrderBean createNewOrderBean(final Context context, CreditCardOrder order, PaymentMethod method,
                                                  Double paymentFee, SuccessResult result) {
        final IWaiterApplication applicationContext = IWaiterApplication.getInstance();
        final ArrayList<MenuCategoryBean> orderedMenu = applicationContext.getOrderedMenu();
        final RestaurantBean bean = applicationContext.getRestaurantBean();
        NewOrderBean newOrderBean = new NewOrderBean(getOrderedItems(orderedMenu));

        // Delivery orders take the phone and fee from the app state, while non-delivery orders
        // fall back to the phone saved in the profile preferences.
        if (applicationContext.isWantDelivery()) {
            newOrderBean.setDeliveryPhone(applicationContext.getDeliveryTelephone());
            newOrderBean.setDeliveryAmount(applicationContext.getDeliveryFee());

            if (DeliveryUtils.isZoneBaseDeliveryMode(bean.getDeliveryPriceModeId())) {
                UserAddressesBean userAddressesBean = applicationContext.getUserAddressesBean();
                // In zone-based mode the profile floor string is appended straight after the zone
                // address with no separator, so an unset floor adds "".
                newOrderBean.setDeliveryAddress1(DeliveryUtils.createZoneBaseAddress1(userAddressesBean) + ProfileUtils.getProfileFloor(context));
                newOrderBean.setDeliveryAddress2(DeliveryUtils.createZoneBaseAddress2(userAddressesBean));
            } else {
                newOrderBean.setDeliveryAddress1(applicationContext.getDeliveryAddress());
                newOrderBean.setDeliveryAddress2(applicationContext.getDeliveryPostcode());
            }
        } else {
            newOrderBean.setDeliveryPhone(ProfileUtils.getProfilePhone(context));
        }

        // The discount is sent only when both the response and its promo code exist. Its value is
        // recomputed in cents from the ordered menu and converted to a double.
        if (applicationContext.getPromoCodeResponse() != null) {
            PromoCode promoCode = applicationContext.getPromoCodeResponse().getPromoCode();
            if (promoCode != null) {
                newOrderBean.setPromoCodeId(promoCode.getId());
                newOrderBean.setPromoCodeDiscountAmount(Util.centsToDouble(PriceUtils.promoCodeCentsValue(orderedMenu)));
            }
        }

        // The total is computed in cents from the ordered menu and sent as a string, whereas the
        // promo discount above is sent as a double.
        newOrderBean.setAmount(Util.priceInCentsToString(PriceUtils.calculateOrderedMenuValue(orderedMenu)));

        newOrderBean.setTable(applicationContext.getTable());
        newOrderBean.setRestaurantId(bean.getId());
        newOrderBean.setDelivery(applicationContext.isWantDelivery());
        newOrderBean.setTakeaway(applicationContext.isWantTakeaway());
        newOrderBean.setAsap(applicationContext.isUserPressAssapButton());
        // Hour and minute are zero-padded to two digits, so 9 and 5 become "09:05".
        newOrderBean.setPickupTime(String.format(Locale.getDefault()
                , "%02d:%02d", applicationContext.getPickUpHour()
                , applicationContext.getPickUpMinute()));
        // Each double quote in the note gets a backslash in front of it.
        newOrderBean.setCustomizeOrder(applicationContext.getAdditionalInfo().replaceAll("\"", "\\\\\""));
        newOrderBean.setPaidBy(method.getPaidBy());
        newOrderBean.setPaymentSubType(method.getSubtype());
        newOrderBean.setPaymentTypeId(method.getPaymentTypeId());
        newOrderBean.setPaymentFee(paymentFee);
        // 2 = MobilePay, 3 = PayPal
        if (method.getPaidBy() == 2 && result != null) {
            newOrderBean.setMobilePaySignature(result.getSignature());
            newOrderBean.setMobilePayOrderId(result.getOrderId());
            newOrderBean.setMobilePayTransactionId(result.getTransactionId());
        } else if (method.getPaidBy() == 3) {
            // The PayPal nonce comes from the method stored on the application, not from the
            // method argument. An empty nonce leaves the field unset.
            String paypalNonce = applicationContext.getMethod().getPayPalNonce();
            if (!TextUtils.isEmpty(paypalNonce)) {
                newOrderBean.setPaymentMethodNonce(paypalNonce);
            }
        }

        // This block runs after the PayPal branch, so a non-null card order replaces any nonce set
        // above with its own.
        if (order != null) {
            newOrderBean.setCvv(order.getCvv());
            newOrderBean.setPaymentMethodNonce(order.getPaymentMethodNonce());
            newOrderBean.setPaymentMethodToken(order.getPaymentMethodToken());
            newOrderBean.setDeviceData(order.getDeviceData());
            newOrderBean.setThreeDs(order.isThreeDs());
        }

        // A special offer id of -1 means no offer. Otherwise the id is attached along with its
        // discount, converted from cents to a string.
        if (applicationContext.getSpecialOfferId() != -1) {
            newOrderBean.setSpecialOfferId(applicationContext.getSpecialOfferId());
            newOrderBean.setSpecialOfferDiscount(Util.priceInCentsToString(applicationContext.getSpecialOfferDiscountCents()));
        }
        return newOrderBean;
    }

    /**
     * Flattens the ordered menu into one Item per distinct addon selection of each menu item. The
     * same dish ordered with two different addon sets therefore yields two Items, each with its
     * own quantity. A null menu gives an empty list.
     */
    private static ArrayList<Item> getOrderedItems(ArrayList<MenuCategoryBean> orderedMenu) {
        ArrayList<Item> orderedItems = new ArrayList<>();
        if (orderedMenu != null) {
            for (MenuCategoryBean category : orderedMenu) {
                for (MenuItemBean item : category.getMenuItems()) {
                    for (List<MenuAddonBean.MenuAddonItem> selectedAddons : item.getOrderedAddonsSet()) {
                        final Item orderedItem = new Item();
                        int qty = item.getQuantityForOrderedAddons(selectedAddons);
                        orderedItem.setQty(qty);
                        orderedItem.setId(item.getRestaurantMenuItemId());
                        // The category discount applies unless the active promo code has
                        // otherOffers equal to 1. With no response or no promo code, the discount
                        // always applies.
                        PromoCodeResponse promoCodeResponse = IWaiterApplication.getInstance().getPromoCodeResponse();
                        boolean withDiscount = promoCodeResponse == null
                                || IWaiterApplication.getInstance().getPromoCodeResponse().getPromoCode() == null
                                || IWaiterApplication.getInstance().getPromoCodeResponse().getPromoCode().getOtherOffers() != 1;

                        // The unit price, including the selected addons, is computed in cents and
                        // then converted to a double.
                        orderedItem.setPrice(Util.centsToDouble(item.getPriceWithAddonWithDiscountCents(selectedAddons
                                , category.getDiscount(), withDiscount)));
                        ArrayList<Addon> addons = new ArrayList<>();
                        // Addons are copied into request models in the order of the selection
                        // list.
                        for (MenuAddonBean.MenuAddonItem addon : selectedAddons) {
                            Addon addonModel = new Addon();
                            addonModel.setId(addon.getRestaurantMenuAddonItemId());
                            addonModel.setPrice(addon.getPrice(10));
                            addonModel.setTitle(addon.getTitle());
                            addons.add(addonModel);
                        }
                        orderedItem.setAddons(addons);

                        orderedItems.add(orderedItem);
                    }
                }
            }
        }
        return orderedItems;
    }

    /**
     * Resets the cart and order choices. It empties the ordered menu and ids, clears the note,
     * zeroes menu quantities, and turns off delivery and takeaway. It also selects ASAP and sets
     * the pickup hour and minute to -1.
     */
    public static void orderWasCreatedClearData(IWaiterApplication context) {
        context.getOrderedMenu().clear();
        context.getOrderedIds().clear();
        context.setAdditionalInfo("");
        context.setZeroQuantityInMenu();
        context.setWantDelivery(false);
        context.setUserPressChooseTimeButton(false);
        context.setUserPressAssapButton(true);
        context.setWantTakeaway(false);
        context.setPickUpHour(-1);
        context.setPickUpMinute(-1);

        // After this, the restaurant menu, promo response and payment method are null until set
        // again, so readers of them must handle null.
        context.setRestaurantMenu(null);
        context.setPromoCodeResponse(null);
        context.setMethod(null);
    }

    /**
     * Copies an Order into the OrderBean form field by field; the total and payment type use
     * differently named getters. Each Item becomes a MenuItemBean holding a single addon
     * combination with the item's quantity.
     */
    public static OrderBean getOldOrderModel(Order newOrder) {
        OrderBean oldOrder = new OrderBean();
        // One MenuAddonBean serves only to create addon item instances and is not attached to the
        // result.
        MenuAddonBean menuAddonBean = new MenuAddonBean();

        oldOrder.setOrderId(newOrder.getOrderId());
        oldOrder.setCreationDate(newOrder.getCreationDate());
        oldOrder.setPickupTime(newOrder.getPickupTime());
        oldOrder.setIsDelivery(newOrder.getIsDelivery());
        oldOrder.setIsTakeAway(newOrder.getIsTakeaway());
        oldOrder.setCancel(newOrder.getIsCanceled());
        oldOrder.setOrderDelay(newOrder.getDelay());
        oldOrder.setCustomizeMassage(newOrder.getCustomizeOrder());
        oldOrder.setCustomizeOrder(newOrder.isCustomizeOrder());
        oldOrder.setRestaurantId(newOrder.getRestaurantId());
        oldOrder.setDeliveryAmount(newOrder.getDeliveryAmount());
        oldOrder.setRefund(newOrder.getRefund());
        oldOrder.setPromoCode(newOrder.getPromoCode());
        oldOrder.setPromoCodeDiscountPercent(newOrder.getPromoCodeDiscountPercent());
        oldOrder.setSpecialOfferTypeId(newOrder.getSpecialOfferTypeId());
        oldOrder.setSpecialOfferDiscountPercent(newOrder.getSpecialOfferDiscountPercent());
        oldOrder.setSpecialOfferDiscountAmount(newOrder.getSpecialOfferDiscountAmount());
        oldOrder.setPaymentFee(newOrder.getPaymentFee());
        oldOrder.setPaymentSubType(newOrder.getPaymentSubType());

        oldOrder.setOrderTotal(newOrder.getTotalAmount());
        oldOrder.setPaymentType(newOrder.getPaymentType());

        ArrayList<MenuCategoryBean> categories = new ArrayList<>();

        for (Category category : newOrder.getCategories()) {
            MenuCategoryBean menuCategoryBean = new MenuCategoryBean();
            ArrayList<MenuItemBean> menuItemBeans = new ArrayList<>();

            // The category id is narrowed to int.
            menuCategoryBean.setId(category.getId().intValue());
            menuCategoryBean.setTitle(category.getTitle());

            for (Item newItem : category.getItems()) {
                MenuItemBean oldItem = new MenuItemBean();

                oldItem.setRestaurantMenuItemId(newItem.getId());
                oldItem.setTitle(newItem.getTitle());
                // The price is narrowed from double to float.
                oldItem.setPrice((float) newItem.getPrice());

                List<MenuAddonBean.MenuAddonItem> items = new ArrayList<>();

                // A null addon list becomes an empty selection, so the item is still added with
                // its quantity.
                if (newItem.getAddons() != null) {
                    for (Addon addon : newItem.getAddons()) {
                        items.add(menuAddonBean.newItemInstance(addon.getId(), addon.getTitle(), addon.getPrice()));
                    }
                }
                oldItem.addItemWithAddon(newItem.getQty(), items);
                menuItemBeans.add(oldItem);
            }
            menuCategoryBean.setMenuItems(menuItemBeans);
            categories.add(menuCategoryBean);
        }
        oldOrder.setCategories(categories);
        return oldOrder;
    }

    /**
     * Sorts a menu in place and returns the same list. Within each category it sorts the addon
     * items of every category addon group and of every item's addon groups, then the items;
     * finally it sorts the categories. The order comes from each type's compareTo.
     */
    public static ArrayList<MenuCategoryBean> reformatMenu(final ArrayList<MenuCategoryBean> things) {
        for (int i = 0; i < things.size(); i++) {
            final MenuCategoryBean category = things.get(i);

            for (MenuAddonBean addon : category.getMenuAddonBeans()) {
                List<MenuAddonBean.MenuAddonItem> addonItems = addon.getMenuAddonItems();
                Collections.sort(addonItems);

                for (int k = 0; k < addonItems.size(); k++) {
                    // Groups at price level one get price position 0; every other group gets -1.
                    if (addon.isPriceLevelOne()) {
                        addonItems.get(k).setPricePosition(0);
                    } else {
                        addonItems.get(k).setPricePosition(-1);
                    }
                }
            }

            Collections.sort(category.getMenuItems());

            // Addon groups attached to items get the same sort and price-position rule as the
            // category-level groups above.
            for (int k = 0; k < things.get(i).getMenuItems().size(); k++) {
                final MenuItemBean item = things.get(i).getMenuItems().get(k);
                final List<MenuAddonBean> addons = item.getAddons();

                for (MenuAddonBean menuAddonBean : addons) {
                    List<MenuAddonBean.MenuAddonItem> items = menuAddonBean.getMenuAddonItems();
                    Collections.sort(items);

                    for (int j = 0; j < items.size(); j++) {
                        if (menuAddonBean.isPriceLevelOne()) {
                            items.get(j).setPricePosition(0);
                        } else {
                            items.get(j).setPricePosition(-1);
                        }
                    }
                }
            }
        }

        Collections.sort(things);
        return things;
    }
}
