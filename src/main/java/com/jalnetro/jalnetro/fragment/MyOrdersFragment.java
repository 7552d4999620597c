/*
 * Shows the user's order history and lets any past order be put back into the basket. The
 * restaurant family and the user's orders are requested together with Observable.zip, so the list
 * is built only once both have answered: the family fills the restaurants map, and each Order
 * becomes an OrderBean for OrdersAdapter. A reorder click either uses the menu the application
 * already holds or fetches the order's restaurant menu and stores it in the application. Then
 * fillBasket clears the basket, matches every ordered line and addon against that menu, rebuilds
 * the ordered menu, names any lines it could not match, and opens the order overview.
 */
package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.activity.MainActivity;
import com.jalnetro.jalnetro.beans.MenuAddonBean;
import com.jalnetro.jalnetro.beans.MenuCategoryBean;
import com.jalnetro.jalnetro.beans.MenuItemBean;
import com.jalnetro.jalnetro.beans.OrderBean;
import com.jalnetro.jalnetro.beans.RestaurantBean;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;
import com.jalnetro.jalnetro.models.Order;
import com.jalnetro.jalnetro.network.NetworkService;
import com.jalnetro.jalnetro.other.FragmentOptions;
import com.jalnetro.jalnetro.other.IWaiterApplication;
import com.jalnetro.jalnetro.other.OrderUtils;
import com.jalnetro.jalnetro.other.PriceUtils;
import com.jalnetro.jalnetro.other.RecyclerViewEmptyObserver;
import com.jalnetro.jalnetro.other.ReorderUtils;
import com.jalnetro.jalnetro.other.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * The user's past orders, newest first as the server sends them. Reorder puts the lines of an order that are still on the
 * restaurant's menu into the basket and opens the order overview.
 */
public class MyOrdersFragment extends BaseFragment implements OnBackButtonPressedListener {

    /**
     * Restaurants keyed by id, filled in the zip function; the adapter rows and reorder read it
     * afterwards, and rows only exist once zip has filled it.
     */
    private final HashMap<Long, RestaurantBean> restaurants = new HashMap<>();

    public static MyOrdersFragment newInstance() {
        return new MyOrdersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_orders, container, false);
        RecyclerView ordersRv = view.findViewById(R.id.my_orders_rv);
        ordersRv.setLayoutManager(new LinearLayoutManager(getContext()));
        subscriptions = new CompositeSubscription();
        NetworkService service = NetworkService.getInstance(getContext());
        // getOffset gives milliseconds as an int, so the integer division truncates to whole
        // minutes: UTC+2 gives 7200000 / 60000 = 120, UTC+5:30 gives 330, UTC-5 gives -300.
        long utcOffsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        // The orders need the restaurants' names, and reorder needs the order's restaurant.
        call(Observable.zip(service.getRestaurantsById(getString(R.string.family_id)),
                service.getUserOrders(utcOffsetMinutes), (family, history) -> {
                    // HashMap.put keeps the last restaurant when two share an id.
                    for (RestaurantBean restaurant : family.getRestaurants()) {
                        restaurants.put(restaurant.getId(), restaurant);
                    }
                    ArrayList<OrderBean> orders = new ArrayList<>();
                    for (Order order : history) {
                        // Orders are converted in the order the server sent them; nothing here
                        // sorts them.
                        orders.add(OrderUtils.getOldOrderModel(order));
                    }
                    return orders;
                }), orders -> {
            OrdersAdapter adapter = new OrdersAdapter(orders);
            ordersRv.setAdapter(adapter);
            adapter.registerAdapterDataObserver(
                    new RecyclerViewEmptyObserver(ordersRv, view.findViewById(R.id.my_orders_empty_tv)));
        });
        return view;
    }

    /** Uses the menu in memory when it is the order's restaurant's, otherwise loads that menu. */
    private void reorder(OrderBean order) {
        IWaiterApplication app = getApplication();
        // All three must hold: a menu is loaded, a restaurant is set, and it is the order's
        // restaurant. Otherwise the order's menu is fetched.
        if (app.getRestaurantMenu() != null && app.getRestaurantBean() != null
                && app.getRestaurantBean().getId() == order.getRestaurantId()) {
            fillBasket(order);
        } else {
            call(NetworkService.getInstance(getContext()).getRestaurantMenu(order.getRestaurantId()), menu -> {
                // The cast makes the lookup key a boxed Long to match the map's keys; a boxed
                // Integer would never equal a Long key and would always return null.
                app.setRestaurantBean(restaurants.get((long) order.getRestaurantId()));
                // The fetched menu is reformatted before it is stored, in the same way as the
                // favourites screen's data.
                app.setRestaurantMenu(OrderUtils.reformatMenu(menu));
                fillBasket(order);
            });
        }
    }

    /**
     * Replaces the basket with the order's lines matched to the live menu; a line whose item or one
     * of its addons is gone is left out, and the user is told which.
     */
    private void fillBasket(OrderBean order) {
        IWaiterApplication app = getApplication();
        // Quantities are zeroed and the ordered ids cleared first, so the order replaces the
        // basket instead of adding to it.
        app.setZeroQuantityInMenu();
        app.getOrderedIds().clear();
        ArrayList<String> leftOut = new ArrayList<>();
        for (MenuCategoryBean category : order.getCategories()) {
            // Looked up by id in the live menu; it may be null, in which case the category's addon
            // groups count as empty.
            MenuCategoryBean originCategory = ReorderUtils.INSTANCE.getOriginCategory(category.getId());
            for (MenuItemBean item : category.getMenuItems()) {
                MenuItemBean originItem = ReorderUtils.INSTANCE.getOriginItem(item);
                // A copy, so that the addAll below cannot change the live category's own addon
                // list.
                ArrayList<MenuAddonBean> groups = new ArrayList<>(
                        originCategory == null ? new ArrayList<>() : originCategory.getMenuAddonBeans());
                ArrayList<MenuAddonBean.MenuAddonItem> menuAddons = new ArrayList<>();
                if (originItem != null) {
                    groups.addAll(originItem.getAddons());
                }
                // All addon items of the category's groups and of the item's groups are flattened
                // into one list, and each selection is checked against it.
                for (MenuAddonBean group : groups) {
                    menuAddons.addAll(group.getMenuAddonItems());
                }
                // Each distinct addon selection of an ordered item is matched and added on its
                // own, with its own quantity.
                for (List<MenuAddonBean.MenuAddonItem> selection : item.getOrderedAddonsSet()) {
                    ArrayList<MenuAddonBean.MenuAddonItem> addons = new ArrayList<>();
                    for (MenuAddonBean.MenuAddonItem addon : selection) {
                        // The matching live instance is taken by indexOf (equals), so the basket
                        // holds the menu's addon objects, not the order's.
                        if (ReorderUtils.INSTANCE.isAddonPriceLvl(addon, menuAddons)) {
                            addons.add(menuAddons.get(menuAddons.indexOf(addon)));
                        }
                    }
                    // A selection of 3 addons with only 2 matched gives 2 < 3, so the whole line
                    // is left out. The title is added once per left-out selection and may repeat.
                    if (originItem == null || addons.size() < selection.size()) {
                        leftOut.add(item.getTitle());
                    } else {
                        originItem.addItemWithAddon(item.getQuantityForOrderedAddons(selection), addons);
                        app.getOrderedIds().add(originItem.getRestaurantMenuItemId());
                    }
                }
            }
        }
        // Rebuilt once, after every line has been added to the live menu items.
        app.setOrderedMenu(PriceUtils.INSTANCE.createOrderedMenu(app.getRestaurantMenu()));
        if (!leftOut.isEmpty()) {
            // Titles are joined with ", ", e.g. "Pizza, Salad", into the left-out message.
            Toast.makeText(getContext(), getString(R.string.my_orders_left_out, TextUtils.join(", ", leftOut)),
                    Toast.LENGTH_LONG).show();
        }
        // The overview opens even when every line was left out.
        getMainActivity().selectFragment(FragmentOptions.ID_SHOW_NEW_ORDER_FRAGMENT);
    }

    /** A row per order: date and restaurant, a line per item and addon selection, the total, reorder. */
    private class OrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Held by reference; the adapter makes no copy of the list it is given.
         */
        private final List<OrderBean> orders;

        OrdersAdapter(List<OrderBean> orders) {
            this.orders = orders;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract; the views are
            // looked up again on each bind.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.my_orders_list_item, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            OrderBean order = orders.get(position);
            // Null when the order's restaurant is not in the family; the date is then shown
            // without a name.
            RestaurantBean restaurant = restaurants.get((long) order.getRestaurantId());
            StringBuilder lines = new StringBuilder();
            for (MenuCategoryBean category : order.getCategories()) {
                for (MenuItemBean item : category.getMenuItems()) {
                    for (List<MenuAddonBean.MenuAddonItem> selection : item.getOrderedAddonsSet()) {
                        // A newline goes before every line except the first. Quantity 2 of "Pizza"
                        // with [Cheese, Ham] gives "2x Pizza (Cheese, Ham)"; an empty selection
                        // gives "2x Pizza".
                        lines.append(lines.length() > 0 ? "\n" : "").append(item.getQuantityForOrderedAddons(selection))
                                .append("x ").append(item.getTitle());
                        for (int i = 0; i < selection.size(); i++) {
                            lines.append(i == 0 ? " (" : ", ").append(selection.get(i).getTitle());
                        }
                        lines.append(selection.isEmpty() ? "" : ")");
                    }
                }
            }
            View view = holder.itemView;
            ((TextView) view.findViewById(R.id.my_order_date_tv)).setText(ReorderUtils.INSTANCE.getFormattedDate(
                    order.getCreationDate()) + (restaurant == null ? "" : ", " + restaurant.getName()));
            ((TextView) view.findViewById(R.id.my_order_items_tv)).setText(lines);
            ((TextView) view.findViewById(R.id.my_order_total_tv)).setText(
                    getString(R.string.my_orders_total, Util.getFormattedPrice(order.getOrderTotal())));
            // Set on every bind, so a recycled row reorders the order it shows now.
            view.findViewById(R.id.my_order_reorder_btn).setOnClickListener(v -> reorder(order));
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.navigation_drawer_my_orders);
    }

    @Override
    protected boolean isDrawerEnabled() {
        return true;
    }

    @Override
    protected long getSelectedItem() {
        return MainActivity.DRAWER_ITEM_MY_ORDERS;
    }

    @Override
    public void onBackButtonPressed() {
        // Reached from the start screen, whose index is -1, back goes to its list entry 23; through
        // the login wall (2), to the screen that the wall remembered.
        int previous = getMainActivity().getRealPreviousFragmentId();
        // Only the login screen is swapped for the id the application stored; every other id is
        // used as it is.
        previous = previous == FragmentOptions.ID_USER_LOGIN_FRAGMENT ? getApplication().getPreviousFragmentId() : previous;
        getMainActivity().selectFragment(previous == -1 ? FragmentOptions.ID_DELIVERY_COLLECTION_FRAGMENT : previous);
    }
}
