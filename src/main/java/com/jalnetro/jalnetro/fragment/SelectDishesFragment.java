/*
 * Shows the chosen restaurant's menu as expandable categories, with a text search, links to
 * restaurant and allergy info, a promo-code dialog and a toolbar basket summary. The menu comes
 * from restaurantMenu, which prefers the copy cached in the application and otherwise loads,
 * reformats and caches it. Before that, loadMenu drops the cache when it belongs to a restaurant
 * other than the one last shown. Item quantities live on the menu's own MenuItemBean objects, so
 * the adapter, search results and onBasketChanged all see one basket. onBasketChanged turns that
 * basket into the application's ordered menu and the toolbar totals.
 */
package com.jalnetro.jalnetro.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.activity.MainActivity;
import com.jalnetro.jalnetro.adapters.CategoryMenuRecycleViewAdapter;
import com.jalnetro.jalnetro.adapters.MenuItemRecycleViewAdapter;
import com.jalnetro.jalnetro.beans.MenuCategoryBean;
import com.jalnetro.jalnetro.beans.MenuItemBean;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;
import com.jalnetro.jalnetro.network.NetworkService;
import com.jalnetro.jalnetro.other.FragmentOptions;
import com.jalnetro.jalnetro.other.IWaiterApplication;
import com.jalnetro.jalnetro.other.OrderUtils;
import com.jalnetro.jalnetro.other.PriceUtils;
import com.jalnetro.jalnetro.other.RxSearch;
import com.jalnetro.jalnetro.other.Util;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * Menu of the chosen restaurant: categories with their items, search and the toolbar basket.
 */
public class SelectDishesFragment extends BaseFragment implements OnBackButtonPressedListener,
        MenuItemRecycleViewAdapter.OnMenuItemListener {
    private static final String TAG = "SelectDishesFragment";
    /**
     * Request code that onActivityResult matches for results from the loyalty dialog.
     */
    private static final int LOYALTY_REQUEST = 1;
    /**
     * Used only to deep-copy categories for search results.
     */
    private static final Gson GSON = new Gson();

    // The stored menu shown here and the restaurant it was shown for.
    private ArrayList<MenuCategoryBean> mOriginalMenu;
    /**
     * Restaurant id of mOriginalMenu, compared in loadMenu to detect a change of restaurant.
     */
    private long mRestaurantId;
    // Back: the restaurant list (0), or the start screen (-1) through its list entry 23.
    private int mBackIndex = FragmentOptions.ID_DELIVERY_COLLECTION_FRAGMENT;
    /**
     * Set from the loyalty dialog's result and applied to mLoyaltyIv each time the view is
     * created.
     */
    private boolean mLoyaltyIconShown;
    private CategoryMenuRecycleViewAdapter mAdapter;
    private EditText mSearchEt;
    private View mLoyaltyIv;

    public static SelectDishesFragment newInstance() {
        return new SelectDishesFragment();
    }

    /**
     * The chosen restaurant's menu: the stored one, else loaded from the server, sorted and stored.
     */
    static Observable<ArrayList<MenuCategoryBean>> restaurantMenu(Context context) {
        IWaiterApplication app = IWaiterApplication.getInstance();
        // A cached menu is emitted as it is. Otherwise the server menu goes through reformatMenu
        // and is cached by doOnNext, so later callers and onBasketChanged use the same list. A
        // restaurant bean must be set when nothing is cached.
        return app.getRestaurantMenu() != null ? Observable.just(app.getRestaurantMenu())
                : NetworkService.getInstance(context).getRestaurantMenu(app.getRestaurantBean().getId())
                .map(OrderUtils::reformatMenu).doOnNext(app::setRestaurantMenu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        subscriptions = new CompositeSubscription();
        View view = inflater.inflate(R.layout.fragment_select_dishes, container, false);
        showToolbar();
        int previous = getMainActivity().getRealPreviousFragmentId();
        // The back target changes only when arriving from a screen with id 0 or lower or from
        // delivery/collection. Arrival from the restaurant list sends back to that list, and the
        // other cases send back to delivery/collection. Any other previous screen leaves
        // mBackIndex as it was.
        if (previous <= 0 || previous == FragmentOptions.ID_DELIVERY_COLLECTION_FRAGMENT) {
            mBackIndex = previous == FragmentOptions.ID_SELECT_RESTAURANT_FRAGMENT ? FragmentOptions.ID_SELECT_RESTAURANT_FRAGMENT : FragmentOptions.ID_DELIVERY_COLLECTION_FRAGMENT;
        }
        mSearchEt = view.findViewById(R.id.select_dishes_search_et);
        // The callback hides the keyboard for the search field. The list starts empty until
        // loadMenu fills it.
        mAdapter = new CategoryMenuRecycleViewAdapter(getContext(), this, new ArrayList<>(),
                () -> Util.hideKeyboard(getActivity(), mSearchEt));
        RecyclerView menuRv = view.findViewById(R.id.select_dishes_rv);
        menuRv.setLayoutManager(new LinearLayoutManager(getContext()));
        menuRv.setAdapter(mAdapter);
        // Clearing swaps the full stored menu back in. mOriginalMenu is null until the menu has
        // loaded.
        view.findViewById(R.id.select_dishes_search_clear).setOnClickListener(v -> {
            mSearchEt.setText("");
            mAdapter.swapData(mOriginalMenu, true);
        });
        view.findViewById(R.id.select_dishes_info_tv).setOnClickListener(v -> getMainActivity().selectFragment(FragmentOptions.ID_REST_INFO));
        view.findViewById(R.id.select_dishes_allergy_tv).setOnClickListener(v -> getMainActivity().selectFragment(FragmentOptions.ID_ALLERGY_INFO_FRAGMENT));
        view.findViewById(R.id.select_dishes_promo_tv).setOnClickListener(v -> showLoyaltyDialog());
        mLoyaltyIv = view.findViewById(R.id.select_dishes_loyalty_iv);
        mLoyaltyIv.setVisibility(mLoyaltyIconShown ? View.VISIBLE : View.GONE);
        View.OnClickListener openBasket = v -> getMainActivity().selectFragment(FragmentOptions.ID_SHOW_NEW_ORDER_FRAGMENT);
        // The basket icon and price strip belong to the main activity, so they are rebound to open
        // the order overview each time this view is created.
        getMainActivity().getBasketIv().setOnClickListener(openBasket);
        getMainActivity().getBasketWithPriceRl().setOnClickListener(openBasket);
        checkRestaurantBean(TAG);
        // The menu loads only when a restaurant is set; otherwise the list stays empty.
        if (getApplication().getRestaurantBean() != null) {
            loadMenu();
        }
        return view;
    }

    private void loadMenu() {
        long restaurantId = getApplication().getRestaurantBean().getId();
        // The menu shown here before another restaurant was chosen is not that restaurant's.
        if (getApplication().getRestaurantMenu() == mOriginalMenu && restaurantId != mRestaurantId) {
            getApplication().setRestaurantMenu(null);
        }
        // The menu and its restaurant id are recorded together, then the list is filled and the
        // basket summary refreshed. Search is wired up only after mOriginalMenu is set, since
        // showSearchResult walks it.
        call(restaurantMenu(getContext()), menu -> {
            mOriginalMenu = menu;
            mRestaurantId = restaurantId;
            mAdapter.swapData(menu, true);
            onBasketChanged();
            listenToSearch();
        });
    }

    /**
     * RxSearch's first value (the empty start) is skipped. It never passes on empty text: the clear
     * button restores the menu.
     */
    private void listenToSearch() {
        RxSearch.fromSearchView(mSearchEt).skip(1).subscribe(this::showSearchResult, e -> {
        });
    }

    /**
     * Shows, open, the categories whose title or items' titles hold the term, with only the matching
     * items (all when the category's title matches).
     */
    private void showSearchResult(String term) {
        // Matching ignores case (ROOT locale) and surrounding spaces. Example: the term " Chi "
        // becomes "chi". A category titled Chicken keeps all its items, while a category Sides
        // keeps only an item titled Chips.
        String query = term.trim().toLowerCase(Locale.ROOT);
        ArrayList<MenuCategoryBean> filtered = new ArrayList<>();
        for (MenuCategoryBean category : mOriginalMenu) {
            boolean categoryMatches = category.getTitle().toLowerCase(Locale.ROOT).contains(query);
            ArrayList<MenuItemBean> items = new ArrayList<>();
            for (MenuItemBean item : category.getMenuItems()) {
                if (categoryMatches || item.getTitle().toLowerCase(Locale.ROOT).contains(query)) {
                    items.add(item);
                }
            }
            // Categories with no matching items are left out entirely.
            if (!items.isEmpty()) {
                // A copy (discount, addons) holding the menu's own items, whose quantities are the basket.
                MenuCategoryBean copy = GSON.fromJson(GSON.toJson(category), MenuCategoryBean.class);
                // Because the copy's items are replaced, quantity changes made in the results also
                // show after the search is cleared.
                copy.setMenuItems(items);
                copy.setVisibleMenuItems(true);
                filtered.add(copy);
            }
        }
        mAdapter.swapData(filtered, false);
    }

    /** Called by the category list when a category of the original list opens or closes. */
    public void setupVisibilityForOriginalList(MenuCategoryBean category) {
        // Matches by id because the adapter may pass a search copy rather than the original
        // object. Every original with that id takes the same open state.
        for (MenuCategoryBean original : mOriginalMenu) {
            if (original.getId() == category.getId()) {
                original.setVisibleMenuItems(category.isVisibleMenuItems());
            }
        }
    }

    @Override
    public void openCustomization(MenuItemBean item, MenuCategoryBean category) {
        CustomizeOrderFragment.setItem(item, category);
        getMainActivity().selectFragment(FragmentOptions.ID_CUSTOMIZE_ORDER_FRAGMENT);
    }

    /** Stores the ordered menu; the toolbar shows the basket's item count and total unless it is empty. */
    @Override
    public void onBasketChanged() {
        IWaiterApplication app = getApplication();
        // Rebuilt from the cached menu on every change, then counted. Example: 2 of one item and 1
        // of another give a badge of 3, with the total from getTotalOrderSum.
        app.setOrderedMenu(PriceUtils.INSTANCE.createOrderedMenu(app.getRestaurantMenu()));
        int count = 0;
        for (MenuCategoryBean category : app.getOrderedMenu()) {
            for (MenuItemBean item : category.getMenuItems()) {
                count += item.getQuantity();
            }
        }
        // At zero, the main activity hides the basket views instead.
        if (count > 0) {
            getMainActivity().getBasketWithPriceRl().setVisibility(View.VISIBLE);
            getMainActivity().getNumberOfItems().setVisibility(View.VISIBLE);
            getMainActivity().getNumberOfItems().setText(String.valueOf(count));
            getMainActivity().getTotalPrice().setText(Util.getFormattedPrice(app.getTotalOrderSum()));
        } else {
            getMainActivity().hideBasketViews();
        }
        // The category rows show their item counts.
        mAdapter.notifyDataSetChanged();
    }

    private void showLoyaltyDialog() {
        LoyaltyFragment dialog = new LoyaltyFragment();
        // The target fragment lets the dialog deliver its result to onActivityResult under
        // LOYALTY_REQUEST.
        dialog.setTargetFragment(this, LOYALTY_REQUEST);
        dialog.show(getParentFragmentManager(), TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the loyalty request with this result code is handled. The flag is read from the
        // returned intent and applied to the icon.
        if (requestCode == LOYALTY_REQUEST && resultCode == 911) {
            mLoyaltyIconShown = data.getBooleanExtra(LoyaltyFragment.LOYALTY_ICON, false);
            mLoyaltyIv.setVisibility(mLoyaltyIconShown ? View.VISIBLE : View.GONE);
            // The promo code may have changed the total.
            onBasketChanged();
        }
    }

    @Override
    protected String getTitle() {
        // The title is empty until a restaurant is chosen.
        return getApplication().getRestaurantBean() == null ? "" : getApplication().getRestaurantBean().getName();
    }

    @Override
    protected boolean isDrawerEnabled() {
        return true;
    }

    @Override
    protected long getSelectedItem() {
        return MainActivity.DRAWER_ITEM_NEW_ORDER;
    }

    @Override
    public void onBackButtonPressed() {
        // Uses the target fixed in onCreateView.
        getMainActivity().selectFragment(mBackIndex);
    }
}
