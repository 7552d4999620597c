/*
 * Shows the basket's lines and totals before payment and sets up the order details kept in the
 * application singleton. Creating the view rebuilds the ordered menu and picks delivery or
 * collection; setDelivery stores that choice, settles the delivery fee and redraws every price row
 * through showTotals. Before any navigation away, the comment text is copied into the application
 * so the screen can restore it. Continue either sends the user to contact information or adds the
 * payment sheet over this screen, and cancel removes that same sheet.
 */
package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.MenuAddonBean;
import com.jalnetro.jalnetro.beans.MenuCategoryBean;
import com.jalnetro.jalnetro.beans.MenuItemBean;
import com.jalnetro.jalnetro.beans.RestaurantBean;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;
import com.jalnetro.jalnetro.listeners.PaymentMethodsListener;
import com.jalnetro.jalnetro.models.NewOrderInfo;
import com.jalnetro.jalnetro.other.FragmentOptions;
import com.jalnetro.jalnetro.other.IWaiterApplication;
import com.jalnetro.jalnetro.other.PriceUtils;
import com.jalnetro.jalnetro.other.RestaurantUtils;
import com.jalnetro.jalnetro.other.Util;
import com.jalnetro.jalnetro.views.CustomOrderingMethodView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Order overview: the basket's lines and totals, delivery or collection, comment and pick-up time.
 * Continue passes the login wall (login or guest contact information) and then shows the payment
 * sheet over this screen.
 */
public class NewOrderFragment extends BaseFragment implements OnBackButtonPressedListener, PaymentMethodsListener {
    /**
     * Taken once when the fragment is constructed; every read and write below shares this
     * instance.
     */
    private final IWaiterApplication app = IWaiterApplication.getInstance();
    private LinearLayout lines;
    private TextView noticeTv;
    private CustomOrderingMethodView deliveryView;
    private CustomOrderingMethodView collectionView;
    private EditText commentEt;
    /**
     * Null until showPaymentSheet runs; kept so onCancelClicked removes the same instance that was
     * added.
     */
    private SelectPaymentMethodFragment paymentSheet;

    public static NewOrderFragment newInstance() {
        return new NewOrderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_order, container, false);
        lines = view.findViewById(R.id.new_order_lines_ll);
        noticeTv = view.findViewById(R.id.new_order_notice_tv);
        deliveryView = view.findViewById(R.id.new_order_delivery_view);
        collectionView = view.findViewById(R.id.new_order_collection_view);
        commentEt = view.findViewById(R.id.new_order_comment_et);
        RestaurantBean restaurant = app.getRestaurantBean();
        deliveryView.setVisibility(restaurant.isCanDelivery() ? View.VISIBLE : View.GONE);
        collectionView.setVisibility(restaurant.isCanTakeaway() ? View.VISIBLE : View.GONE);
        // The first argument is true only for the delivery view.
        deliveryView.initOrderingView(true, false);
        collectionView.initOrderingView(false, false);
        deliveryView.setOnClickListener(v -> setDelivery(true));
        collectionView.setOnClickListener(v -> setDelivery(false));
        commentEt.setText(app.getAdditionalInfo());
        TextView pickUpTime = view.findViewById(R.id.new_order_pick_up_time_tv);
        // Locale.US keeps ASCII digits; hour 9 and minute 5 give "09:05".
        pickUpTime.setText(app.isUserPressAssapButton() ? getString(R.string.new_order_asap) : getString(
                R.string.new_order_pick_up_at, String.format(Locale.US, "%02d:%02d", app.getPickUpHour(), app.getPickUpMinute())));
        pickUpTime.setOnClickListener(v -> {
            app.setAdditionalInfo(commentEt.getText().toString());
            getMainActivity().selectFragment(FragmentOptions.ID_PICK_UP_TIME_FRAGMENT);
        });
        view.findViewById(R.id.new_order_continue_btn).setOnClickListener(v -> onContinueClicked());
        // Must run before setDelivery, whose showTotals reads the ordered menu.
        app.setOrderedMenu(PriceUtils.INSTANCE.createOrderedMenu(app.getRestaurantMenu()));
        // && binds tighter than ||: delivery is chosen when the user wanted it and the restaurant
        // delivers, or whenever the restaurant has no takeaway, even if it cannot deliver either.
        setDelivery(app.isWantDelivery() && restaurant.isCanDelivery() || !restaurant.isCanTakeaway());
        // A guest who has just saved the contact details comes back here to pay.
        if (getMainActivity().getRealPreviousFragmentId() == FragmentOptions.ID_CONTACT_INFORMATION_FRAGMENT && !Util.isNeedLogin(getContext())) {
            showPaymentSheet();
        }
        return view;
    }

    private void setDelivery(boolean delivery) {
        app.setWantDelivery(delivery);
        app.setWantTakeaway(!delivery);
        // The delivery flow stores the fee for the address; otherwise the restaurant's own fee applies.
        // A free delivery reads as 0 and keeps the stored fee for when the basket drops below it.
        if (delivery && app.getDeliveryFee() == 0 && !app.isFreeDelivery()) {
            app.setDeliveryFee(app.getRestaurantBean().getDeliveryFee());
        }
        (delivery ? deliveryView : collectionView).initPressedState();
        (delivery ? collectionView : deliveryView).initUnPressedState();
        showTotals();
    }

    private void showTotals() {
        RestaurantBean restaurant = app.getRestaurantBean();
        ArrayList<MenuCategoryBean> menu = app.getOrderedMenu();
        lines.removeAllViews();
        for (MenuCategoryBean category : menu) {
            for (MenuItemBean item : category.getMenuItems()) {
                // One row per addon selection, so the same item with two selections gives two
                // rows.
                for (List<MenuAddonBean.MenuAddonItem> addons : item.getOrderedAddonsSet()) {
                    int quantity = item.getQuantityForOrderedAddons(addons);
                    StringBuilder title = new StringBuilder(quantity + " x " + item.getTitle());
                    for (MenuAddonBean.MenuAddonItem addon : addons) {
                        title.append(", ").append(addon.getTitle());
                    }
                    // Priced without discounts; all discounts appear as separate negative rows
                    // after the subtotal.
                    addRow(title.toString(), item.getPriceWithAddonWithoutDiscountCents(addons) * quantity);
                }
            }
        }
        double subtotal = PriceUtils.INSTANCE.calculateTotalInCentsNoDiscount(menu);
        double specialOffer = PriceUtils.INSTANCE.specialOfferDiscountCentsValue(menu);
        // A positive discount records the id of the restaurant's first special offer; otherwise -1
        // is stored.
        app.setSpecialOfferId(specialOffer > 0 ? restaurant.getSpecialOffers().get(0).getSpecialOfferId() : -1);
        app.setSpecialOfferDiscountCents(specialOffer);
        addRow(getString(R.string.new_order_subtotal), subtotal);
        // The category discount is the difference of two sums: a subtotal of 2000 cents and 1800
        // after category discounts give a row of -20.00.
        addDiscount(R.string.new_order_category_discount, subtotal - PriceUtils.INSTANCE.calculateSubTotalSumCents(menu));
        addDiscount(R.string.new_order_special_offer, specialOffer);
        addDiscount(R.string.new_order_promo_code, PriceUtils.promoCodeCentsValue(menu));
        // The stored fee is in currency units, so it is scaled to cents: 2.5 becomes 250.
        double deliveryFee = app.isWantDelivery() ? app.getDeliveryFee() * 100 : 0;
        if (app.isWantDelivery()) {
            addRow(getString(R.string.new_order_delivery_fee), deliveryFee);
        }
        // Without the fee of a payment method: that is chosen on the payment sheet.
        addRow(getString(R.string.new_order_total), PriceUtils.INSTANCE.calculateTotalInCents(menu, 0.0, true, true) + deliveryFee);

        // May be null; the free-delivery part of the notice appears only for delivery with a
        // non-null value.
        Double freeDelivery = RestaurantUtils.INSTANCE.getFreeDeliveryValue(restaurant);
        // A negative value leaves out the closing-time part of the notice.
        int closingMinutes = app.isWantDelivery() ? RestaurantUtils.INSTANCE.getDeliveryLastOrderingMinutes(getContext(), restaurant)
                : RestaurantUtils.INSTANCE.getTakeawayLastOrderingMinutes(getContext(), restaurant);
        String notice = (app.isWantDelivery() && freeDelivery != null
                ? getString(R.string.new_order_free_delivery, price(freeDelivery)) + "\n" : "")
                + (closingMinutes >= 0 ? getString(R.string.closing_for_order, String.valueOf(closingMinutes)) : "");
        // Trimming drops the trailing newline when only the free-delivery part is present; with
        // neither part the notice is empty.
        noticeTv.setText(notice.trim());
    }

    private void addDiscount(int label, double cents) {
        // Zero or negative amounts add no row; positive ones are shown as negative prices.
        if (cents > 0) {
            addRow(getString(label), -cents);
        }
    }

    /**
     * Takes cents and shows units: 1250 becomes price(12.5), which is followed by the restaurant's
     * currency.
     */
    private void addRow(String label, double cents) {
        View row = getLayoutInflater().inflate(R.layout.new_order_row, lines, false);
        ((TextView) row.findViewById(R.id.new_order_row_label_tv)).setText(label);
        ((TextView) row.findViewById(R.id.new_order_row_price_tv)).setText(price(cents / 100));
        lines.addView(row);
    }

    private String price(double value) {
        return Util.getFormattedPrice(value) + " " + app.getRestaurantBean().getCurrency();
    }

    private void onContinueClicked() {
        app.setAdditionalInfo(commentEt.getText().toString());
        if (Util.isNeedLogin(getContext())) {
            getMainActivity().selectFragment(FragmentOptions.ID_CONTACT_INFORMATION_FRAGMENT);
        } else {
            showPaymentSheet();
        }
    }

    /**
     * The sheet is added over this screen in the activity's container; the index 15 lets the card
     * screen know that it was opened from payment, and names the sheet for back.
     */
    private void showPaymentSheet() {
        NewOrderInfo info = new NewOrderInfo();
        info.setRestaurantId(app.getRestaurantBean().getId());
        // Amounts are converted from cents to units, while the delivery fee below is already in
        // units.
        info.setAmount(Util.centsToDouble(PriceUtils.calculateOrderedMenuValue(app.getOrderedMenu())));
        info.setPromoCodeDiscountAmount(Util.centsToDouble(PriceUtils.promoCodeCentsValue(app.getOrderedMenu())));
        info.setDeliveryAmount(app.isWantDelivery() ? app.getDeliveryFee() : 0);
        paymentSheet = SelectPaymentMethodFragment.newInstance(info);
        paymentSheet.setPaymentMethodsListener(this);
        // Replaces whatever entry the activity's fragment list holds at the payment index.
        getMainActivity().getFragments().set(FragmentOptions.ID_SELECT_PAYMENT_METHOD, paymentSheet);
        // Added, not replaced, so this screen stays underneath; commitAllowingStateLoss also
        // commits after the state has been saved, and such a commit can be lost if the activity is
        // restored.
        getParentFragmentManager().beginTransaction().add(R.id.content_container, paymentSheet).commitAllowingStateLoss();
        getMainActivity().setCurrentFragmentIndex(FragmentOptions.ID_SELECT_PAYMENT_METHOD);
    }

    @Override
    public void onCancelClicked() {
        getParentFragmentManager().beginTransaction().remove(paymentSheet).commitAllowingStateLoss();
    }

    @Override
    public void onDataLoaded() {
    }

    @Override
    public void onBackButtonPressed() {
        // Saved so the comment survives the switch to dish selection and comes back when this
        // screen is built again.
        app.setAdditionalInfo(commentEt.getText().toString());
        getMainActivity().selectFragment(FragmentOptions.ID_SELECT_DISHES_FRAGMENT);
    }
}
