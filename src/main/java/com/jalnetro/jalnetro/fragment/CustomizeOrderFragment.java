/*
 * Lets the user pick addons for one menu item, then adds one unit with them to the basket. The
 * item and category come through the static setItem before the view is built. onCreateView then
 * adds a title and a set of buttons for each addon group and records each button with its addon
 * item in mChoices. Every check change re-prices through showPrice, which reads the selection back
 * from mChoices. The add button passes the same selection to the item and returns to the dish
 * list.
 */
package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.MenuAddonBean;
import com.jalnetro.jalnetro.beans.MenuCategoryBean;
import com.jalnetro.jalnetro.beans.MenuItemBean;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;
import com.jalnetro.jalnetro.other.FragmentOptions;
import com.jalnetro.jalnetro.other.Util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Addon choices for one menu item before it goes into the basket: the item's addon groups, else its
 * category's; a group takes several choices (check boxes) or one (radio buttons, the first chosen).
 */
public class CustomizeOrderFragment extends BaseFragment implements OnBackButtonPressedListener {

    // The item to customize and its category, chosen by the screen that opens this one.
    private static MenuItemBean sItem;
    private static MenuCategoryBean sCategory;
    // Each choice shown and its addon item, in menu order.
    private final Map<CompoundButton, MenuAddonBean.MenuAddonItem> mChoices = new LinkedHashMap<>();
    private TextView mPriceTv;

    public static CustomizeOrderFragment newInstance() {
        return new CustomizeOrderFragment();
    }

    /**
     * Must run before onCreateView. The values are static, so the last call wins for any instance
     * and they stay set after the fragment is gone.
     */
    public static void setItem(MenuItemBean item, MenuCategoryBean category) {
        sItem = item;
        sCategory = category;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customize_order, container, false);
        ((TextView) view.findViewById(R.id.customize_order_item_tv)).setText(sItem.getTitle());
        mPriceTv = view.findViewById(R.id.customize_order_price_tv);
        LinearLayout groups = view.findViewById(R.id.customize_order_addons_ll);
        // Cleared because a re-created view builds new buttons, and getSelection must not read
        // buttons from an earlier view.
        mChoices.clear();
        // An item with no addon groups of its own falls back to its category's groups. If both are
        // empty, only the title and price show.
        for (MenuAddonBean addon : sItem.getAddons().isEmpty() ? sCategory.getMenuAddonBeans() : sItem.getAddons()) {
            TextView title = new TextView(getContext());
            title.setText(addon.getTitle());
            groups.addView(title);
            // Check boxes go straight into the outer layout. Single-choice groups get their own
            // RadioGroup so their radio buttons exclude each other.
            ViewGroup group = addon.isMultiple() ? groups : new RadioGroup(getContext());
            if (group != groups) {
                groups.addView(group);
            }
            for (MenuAddonBean.MenuAddonItem addonItem : addon.getMenuAddonItems()) {
                CompoundButton choice = addon.isMultiple() ? new CheckBox(getContext()) : new RadioButton(getContext());
                choice.setText(getString(R.string.customize_order_addon, addonItem.getTitle(),
                        Util.getFormattedPrice(addonItem.getPrice(0))));
                group.addView(choice);
                // Right after addView, a child count of 1 means this is the first radio button of
                // its group, so it starts checked; check boxes start unchecked. For three sizes,
                // the counts are 1, 2 and 3, so only the first is checked.
                choice.setChecked(group != groups && group.getChildCount() == 1);
                // Attached after the initial check so building the view does not re-price for
                // every button; the call at the end prices once.
                choice.setOnCheckedChangeListener((button, isChecked) -> showPrice());
                mChoices.put(choice, addonItem);
            }
        }
        view.findViewById(R.id.customize_order_add_btn).setOnClickListener(v -> {
            // The quantity is always one, and the selection is read at click time, so it matches
            // the current checks.
            sItem.addItemWithAddon(1, getSelection());
            getMainActivity().selectFragment(FragmentOptions.ID_SELECT_DISHES_FRAGMENT);
        });
        showPrice();
        return view;
    }

    /**
     * Walks mChoices in insertion order and keeps the addon items whose button is checked. The
     * result is empty when nothing is checked.
     */
    private List<MenuAddonBean.MenuAddonItem> getSelection() {
        List<MenuAddonBean.MenuAddonItem> selection = new ArrayList<>();
        for (Map.Entry<CompoundButton, MenuAddonBean.MenuAddonItem> choice : mChoices.entrySet()) {
            if (choice.getKey().isChecked()) {
                selection.add(choice.getValue());
            }
        }
        return selection;
    }

    /** One unit with the chosen addons, less the category discount. */
    private void showPrice() {
        mPriceTv.setText(Util.priceInCentsToString(
                sItem.getPriceWithAddonWithDiscountCents(getSelection(), sCategory.getDiscount(), true)));
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(FragmentOptions.ID_SELECT_DISHES_FRAGMENT);
    }
}
