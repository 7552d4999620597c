package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.MenuCategoryBean;
import com.jalnetro.jalnetro.beans.MenuItemBean;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;

/**
 * Menu of the chosen restaurant: categories with their items, search and the toolbar basket.
 */
public class SelectDishesFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static SelectDishesFragment newInstance() {
        return new SelectDishesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_dishes, container, false);
    }

    /**
     * Called by the category list when a category of a filtered list opens or closes.
     */
    public void setupVisibilityForOriginalList(MenuCategoryBean category) {
    }

    /**
     * Called by an item row for an item with addons.
     */
    public void openCustomization(MenuItemBean item, MenuCategoryBean category) {
        getMainActivity().selectFragment(6);
    }

    /**
     * Called by an item row after its quantity changed.
     */
    public void onBasketChanged() {
    }

    @Override
    protected boolean isDrawerEnabled() {
        return true;
    }

    @Override
    protected long getSelectedItem() {
        return 1L;
    }

    @Override
    public void onBackButtonPressed() {
        // Reached from the start screen, whose index is -1, back goes to its list entry 23.
        int previous = getMainActivity().getRealPreviousFragmentId();
        getMainActivity().selectFragment(previous == -1 ? 23 : previous);
    }
}
