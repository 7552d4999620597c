/*
 * Keeps one process-wide object, reached through the static getInstance, as the state that screens
 * read and write. The chosen restaurant owns the loaded menu, so switching restaurants drops that
 * menu, while the basket lives in orderedMenu and orderedIds. Totals are computed on demand from
 * the basket through PriceUtils, and the delivery fee depends on that total through the
 * free-delivery check. All state sits in plain fields and is never written to storage, so it lasts
 * only as long as the process.
 */
package com.jalnetro.jalnetro.other;

import android.app.Application;

import com.jalnetro.jalnetro.beans.MenuCategoryBean;
import com.jalnetro.jalnetro.beans.MenuItemBean;
import com.jalnetro.jalnetro.beans.RestaurantBean;
import com.jalnetro.jalnetro.beans.response.AppCustomizationBean;
import com.jalnetro.jalnetro.beans.response.UserAddressesBean;
import com.jalnetro.jalnetro.models.PaymentMethod;
import com.jalnetro.jalnetro.models.PromoCodeResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The application: holds the state the screens share (restaurant, menu and basket, delivery,
 * payment and navigation). Pick-up hour and minute use -1 for "not chosen"; special offer id -1
 * means none.
 */
public class IWaiterApplication extends Application {
    /**
     * Set in both the constructor and onCreate; static helpers such as AllergensUtils and
     * FamilyUtils reach resources and context through it.
     */
    private static IWaiterApplication instance;

    private AppCustomizationBean appCustomizationBean;
    private RestaurantBean restaurantBean;
    private ArrayList<MenuCategoryBean> restaurantMenu;
    /**
     * Created lazily by getOrderedMenu, so that getter returns an empty list instead of null;
     * setOrderedMenu(null) therefore acts as a reset.
     */
    private ArrayList<MenuCategoryBean> orderedMenu;
    /**
     * Never replaced: callers change this set in place through getOrderedIds, and a change of
     * restaurant does not clear it.
     */
    private final HashSet<Long> orderedIds = new HashSet<>();
    private PromoCodeResponse promoCodeResponse;
    private boolean wantDelivery;
    private boolean wantTakeaway;
    /**
     * Starts true while userPressChooseTimeButton starts false and the pick-up hour and minute are
     * -1, so a fresh order has no chosen time.
     */
    private boolean userPressAssapButton = true;
    private boolean userPressChooseTimeButton;
    private int pickUpHour = -1;
    private int pickUpMinute = -1;
    /**
     * Starts as an empty string, not null.
     */
    private String additionalInfo = "";
    private PaymentMethod method;
    private String paymentMethodToken;
    private List<PaymentMethod> paymentMethods = new ArrayList<>();
    private UserAddressesBean userAddressesBean;
    private String deliveryName;
    private String deliveryAreasPostCode;
    private String deliveryTelephone;
    private String deliveryAddress;
    private String deliveryPostcode;
    /**
     * The stored fee; read it through getDeliveryFee, which gives 0 instead once delivery is free.
     */
    private double deliveryFee;
    private int table;
    private long specialOfferId = -1;
    /**
     * Held in cents, unlike the fee fields, which are added to totals in currency units.
     */
    private double specialOfferDiscountCents;
    /**
     * Boxed and starting at 0.0; it must not be set to null, because getTotalOrderSumWithFees
     * unboxes it in its sum.
     */
    private Double serviceFee = 0.0;
    private boolean myOrdersDishesSelected;
    /**
     * Navigation values that one screen sets and another reads; nothing in this class resets them.
     */
    private boolean isBackNeed;
    private int previousFragmentId;
    private int nextFragmentId;
    private boolean guestWantsMakeOrder;
    private boolean needShowOverviewScreen;
    private boolean needForceUpdate;
    private boolean needMakeUpdateRequest = true;

    public IWaiterApplication() {
        // Assigned here as well as in onCreate, so getInstance works from the moment the object is
        // constructed.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static IWaiterApplication getInstance() {
        return instance;
    }

    public AppCustomizationBean getAppCustomizationBean() {
        return appCustomizationBean;
    }

    public void setAppCustomizationBean(AppCustomizationBean appCustomizationBean) {
        this.appCustomizationBean = appCustomizationBean;
    }

    public String getMobilePaymentPageUrl() {
        // Null until the customization has been set.
        return appCustomizationBean == null ? null : appCustomizationBean.getMobilePaymentPageUrl();
    }

    public RestaurantBean getRestaurantBean() {
        return restaurantBean;
    }

    public void setRestaurantBean(RestaurantBean restaurantBean) {
        // The menu held (with its basket) is the one of the restaurant chosen before.
        if (this.restaurantBean == null || restaurantBean == null || this.restaurantBean.getId() != restaurantBean.getId()) {
            restaurantMenu = null;
        }
        this.restaurantBean = restaurantBean;
    }

    public ArrayList<MenuCategoryBean> getRestaurantMenu() {
        return restaurantMenu;
    }

    public void setRestaurantMenu(ArrayList<MenuCategoryBean> restaurantMenu) {
        this.restaurantMenu = restaurantMenu;
    }

    public ArrayList<MenuCategoryBean> getOrderedMenu() {
        if (orderedMenu == null) {
            orderedMenu = new ArrayList<>();
        }
        return orderedMenu;
    }

    public void setOrderedMenu(ArrayList<MenuCategoryBean> orderedMenu) {
        this.orderedMenu = orderedMenu;
    }

    public HashSet<Long> getOrderedIds() {
        // Returns the live set, not a copy.
        return orderedIds;
    }

    /** Empties the basket quantities held in the restaurant menu. */
    public void setZeroQuantityInMenu() {
        // Does nothing before a menu is loaded. It leaves orderedMenu and orderedIds untouched, so
        // emptying the basket fully needs those cleared as well.
        if (restaurantMenu != null) {
            for (MenuCategoryBean category : restaurantMenu) {
                for (MenuItemBean item : category.getMenuItems()) {
                    item.setZeroQuantity();
                }
            }
        }
    }

    /** The ordered menu after discounts, special offer and promo code, in currency units. */
    public double getTotalOrderSum() {
        // The helper works in cents, and dividing by 100.0 keeps the fraction, so 1250 cents gives
        // 12.5.
        return PriceUtils.INSTANCE.calculateTotalInCents(getOrderedMenu(), 0, true, true) / 100.0;
    }

    /** getTotalOrderSum plus the service fee and, for delivery, the delivery fee. */
    public double getTotalOrderSumWithFees() {
        // The delivery fee counts only when delivery is chosen, and getDeliveryFee already gives 0
        // when delivery is free. Example: basket 12.50, service fee 0.50 and delivery fee 2.00
        // give 15.00; rounding to 2 places removes binary drift such as 14.999999999.
        double total = getTotalOrderSum() + serviceFee + (wantDelivery ? getDeliveryFee() : 0);
        return PriceUtils.INSTANCE.priceRound(total, 2);
    }

    public PromoCodeResponse getPromoCodeResponse() {
        return promoCodeResponse;
    }

    public void setPromoCodeResponse(PromoCodeResponse promoCodeResponse) {
        this.promoCodeResponse = promoCodeResponse;
    }

    public boolean isWantDelivery() {
        return wantDelivery;
    }

    public void setWantDelivery(boolean wantDelivery) {
        this.wantDelivery = wantDelivery;
    }

    public boolean isWantTakeaway() {
        return wantTakeaway;
    }

    public void setWantTakeaway(boolean wantTakeaway) {
        this.wantTakeaway = wantTakeaway;
    }

    public boolean isUserPressAssapButton() {
        return userPressAssapButton;
    }

    public void setUserPressAssapButton(boolean userPressAssapButton) {
        this.userPressAssapButton = userPressAssapButton;
    }

    public void setUserPressChooseTimeButton(boolean userPressChooseTimeButton) {
        this.userPressChooseTimeButton = userPressChooseTimeButton;
    }

    public int getPickUpHour() {
        return pickUpHour;
    }

    public void setPickUpHour(int pickUpHour) {
        this.pickUpHour = pickUpHour;
    }

    public int getPickUpMinute() {
        return pickUpMinute;
    }

    public void setPickUpMinute(int pickUpMinute) {
        this.pickUpMinute = pickUpMinute;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public PaymentMethod getMethod() {
        return method;
    }

    public void setMethod(PaymentMethod method) {
        this.method = method;
    }

    public String getPaymentMethodToken() {
        return paymentMethodToken;
    }

    public void setPaymentMethodToken(String paymentMethodToken) {
        this.paymentMethodToken = paymentMethodToken;
    }

    public List<PaymentMethod> getPaymentMethods() {
        // Starts as an empty list, but setPaymentMethods accepts null, so callers can get null
        // after that call.
        return paymentMethods;
    }

    public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public UserAddressesBean getUserAddressesBean() {
        return userAddressesBean;
    }

    public void setUserAddressesBean(UserAddressesBean userAddressesBean) {
        this.userAddressesBean = userAddressesBean;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public void setDeliveryAreasPostCode(String deliveryAreasPostCode) {
        this.deliveryAreasPostCode = deliveryAreasPostCode;
    }

    public String getDeliveryTelephone() {
        return deliveryTelephone;
    }

    public void setDeliveryTelephone(String deliveryTelephone) {
        this.deliveryTelephone = deliveryTelephone;
    }

    /** The stored fee; none once the basket reaches the restaurant's free delivery value. */
    public double getDeliveryFee() {
        // Computes the basket total on every call, because isFreeDelivery depends on it; nothing
        // is cached.
        return isFreeDelivery() ? 0 : deliveryFee;
    }

    /** getTotalOrderSum (after discounts) reaches RestaurantUtils.getFreeDeliveryValue. */
    public boolean isFreeDelivery() {
        // When this value is null, delivery is never free here.
        Double freeDelivery = RestaurantUtils.INSTANCE.getFreeDeliveryValue(restaurantBean);
        // The comparison is inclusive and uses the discounted total. With a threshold of 15, a
        // 14.99 basket pays the fee and a 15.00 basket does not, and a promo code that lowers the
        // total below 15 brings the fee back.
        return freeDelivery != null && getTotalOrderSum() >= freeDelivery;
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getDeliveryPostcode() {
        return deliveryPostcode;
    }

    public void setDeliveryPostcode(String deliveryPostcode) {
        this.deliveryPostcode = deliveryPostcode;
    }

    public int getTable() {
        return table;
    }

    public long getSpecialOfferId() {
        return specialOfferId;
    }

    public void setSpecialOfferId(long specialOfferId) {
        this.specialOfferId = specialOfferId;
    }

    public double getSpecialOfferDiscountCents() {
        return specialOfferDiscountCents;
    }

    public void setSpecialOfferDiscountCents(double specialOfferDiscountCents) {
        this.specialOfferDiscountCents = specialOfferDiscountCents;
    }

    public Double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(Double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public boolean isMyOrdersDishesSelected() {
        return myOrdersDishesSelected;
    }

    public boolean isBackNeed() {
        return isBackNeed;
    }

    public void setIsBackNeed(boolean isBackNeed) {
        this.isBackNeed = isBackNeed;
    }

    public int getPreviousFragmentId() {
        return previousFragmentId;
    }

    public void setPreviousFragmentId(int previousFragmentId) {
        this.previousFragmentId = previousFragmentId;
    }

    public int getNextFragmentId() {
        return nextFragmentId;
    }

    public void setNextFragmentId(int nextFragmentId) {
        this.nextFragmentId = nextFragmentId;
    }

    public boolean isGuestWantsMakeOrder() {
        return guestWantsMakeOrder;
    }

    public void setGuestWantsMakeOrder(boolean guestWantsMakeOrder) {
        this.guestWantsMakeOrder = guestWantsMakeOrder;
    }

    public boolean isNeedShowOverviewScreen() {
        return needShowOverviewScreen;
    }

    public void setNeedShowOverviewScreen(boolean needShowOverviewScreen) {
        this.needShowOverviewScreen = needShowOverviewScreen;
    }

    public boolean isNeedForceUpdate() {
        return needForceUpdate;
    }

    public void setNeedForceUpdate(boolean needForceUpdate) {
        this.needForceUpdate = needForceUpdate;
    }

    public boolean isNeedMakeUpdateRequest() {
        return needMakeUpdateRequest;
    }

    public void setNeedMakeUpdateRequest(boolean needMakeUpdateRequest) {
        this.needMakeUpdateRequest = needMakeUpdateRequest;
    }
}
