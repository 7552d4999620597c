/*
 * Lists the user's favourite items for the restaurant held by the application, using the same rows
 * and quantity controls as the menu. The restaurant menu is requested first and its result is
 * dropped by flatMap, so favourites are only fetched once it has arrived; they are then
 * reformatted and each favourite is swapped for the object ReorderUtils returns for it. The
 * adapter calls back into this fragment: a basket change rebuilds the application's ordered menu
 * from the full restaurant menu, and customization hands the item to CustomizeOrderFragment before
 * switching screens.
 */
package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.activity.MainActivity;
import com.jalnetro.jalnetro.adapters.MenuItemRecycleViewAdapter;
import com.jalnetro.jalnetro.beans.MenuCategoryBean;
import com.jalnetro.jalnetro.beans.MenuItemBean;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;
import com.jalnetro.jalnetro.network.NetworkService;
import com.jalnetro.jalnetro.other.FragmentOptions;
import com.jalnetro.jalnetro.other.OrderUtils;
import com.jalnetro.jalnetro.other.PriceUtils;
import com.jalnetro.jalnetro.other.RecyclerViewEmptyObserver;
import com.jalnetro.jalnetro.other.ReorderUtils;

import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

/**
 * The user's favourite items of the chosen restaurant, with the menu's quantity controls.
 */
public class MyFavouritesFragment extends BaseFragment implements OnBackButtonPressedListener,
        MenuItemRecycleViewAdapter.OnMenuItemListener {

    public static MyFavouritesFragment newInstance() {
        return new MyFavouritesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new CompositeSubscription is made for each created view, before call is used below.
        subscriptions = new CompositeSubscription();
        View view = inflater.inflate(R.layout.fragment_my_favourites, container, false);
        RecyclerView favouritesRv = view.findViewById(R.id.my_favourites_rv);
        favouritesRv.setLayoutManager(new LinearLayoutManager(getContext()));
        NetworkService service = NetworkService.getInstance(getContext());
        // Read once, before the requests start; if the application holds no restaurant bean, getId
        // throws a NullPointerException here.
        long restaurantId = getApplication().getRestaurantBean().getId();
        // The menu first: the rows show its own items, whose quantities are the basket.
        call(SelectDishesFragment.restaurantMenu(getContext())
                        .flatMap(menu -> service.getFavoritesItems(restaurantId))
                        .map(OrderUtils::reformatMenu),
                favourites -> {
                    // Runs on the reformatted favourites, replacing each category's item list with
                    // a new list rather than editing the old one in place.
                    for (MenuCategoryBean category : favourites) {
                        ArrayList<MenuItemBean> items = new ArrayList<>();
                        for (MenuItemBean favourite : category.getMenuItems()) {
                            items.add(ReorderUtils.INSTANCE.getOriginItem(favourite));
                        }
                        category.setMenuItems(items);
                    }
                    // The fragment is passed as the OnMenuItemListener, so openCustomization and
                    // onBasketChanged below are the adapter's callbacks.
                    MenuItemRecycleViewAdapter adapter = new MenuItemRecycleViewAdapter(getContext(), favourites, this);
                    favouritesRv.setAdapter(adapter);
                    // Registered after setAdapter, with the text view that stands in for the list
                    // when it has no rows.
                    adapter.registerAdapterDataObserver(new RecyclerViewEmptyObserver(favouritesRv,
                            view.findViewById(R.id.my_favourites_empty_tv)));
                });
        return view;
    }

    @Override
    public void openCustomization(MenuItemBean item, MenuCategoryBean category) {
        // The item and category are handed over through a static setter, so this must happen
        // before the customize screen is selected.
        CustomizeOrderFragment.setItem(item, category);
        getMainActivity().selectFragment(FragmentOptions.ID_CUSTOMIZE_ORDER_FRAGMENT);
    }

    @Override
    public void onBasketChanged() {
        // The whole ordered menu is rebuilt from the restaurant menu on every change, not patched
        // with the one changed item.
        getApplication().setOrderedMenu(PriceUtils.INSTANCE.createOrderedMenu(getApplication().getRestaurantMenu()));
    }

    @Override
    protected boolean isDrawerEnabled() {
        return true;
    }

    @Override
    protected long getSelectedItem() {
        return MainActivity.DRAWER_ITEM_MY_FAVOURITES;
    }

    @Override
    public void onBackButtonPressed() {
        // Back always leads to the dish selection screen, whatever screen opened this one.
        getMainActivity().selectFragment(FragmentOptions.ID_SELECT_DISHES_FRAGMENT);
    }
}
