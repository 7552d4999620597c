/*
 * Flattens one or more menu categories into a single list of rows, keeping next to each item the
 * category it came from. Binding a row shows its title, a price with the category discount
 * applied, and the quantity. It also wires plus and minus. Plus either asks the listener to open
 * customization or adds one plain item. Minus removes one unit of the item's last addon selection.
 * After a change, the quantity view is refreshed and the listener hears that the basket changed.
 */
package com.jalnetro.jalnetro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.MenuAddonBean;
import com.jalnetro.jalnetro.beans.MenuCategoryBean;
import com.jalnetro.jalnetro.beans.MenuItemBean;
import com.jalnetro.jalnetro.other.AdapterTools;
import com.jalnetro.jalnetro.other.IWaiterApplication;
import com.jalnetro.jalnetro.other.PriceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The items of menu categories, each with its discounted price and quantity controls. Plus adds
 * one plain item, or opens customization when the item has addons to choose; minus removes one of
 * the last selection added.
 */
public class MenuItemRecycleViewAdapter extends RecyclerView.Adapter<MenuItemRecycleViewAdapter.MenuItemViewHolder> {

    /**
     * The screen showing the rows.
     */
    public interface OnMenuItemListener {
        void openCustomization(MenuItemBean item, MenuCategoryBean category);

        /** Called after a row changed the basket. */
        void onBasketChanged();
    }

    private final Context context;
    /**
     * Kept in step with itemCategories: index i of both lists describes the same row, and both are
     * filled only in the constructor.
     */
    private final List<MenuItemBean> items = new ArrayList<>();
    // The category of each row, for its discount and addons.
    private final List<MenuCategoryBean> itemCategories = new ArrayList<>();
    private final OnMenuItemListener listener;

    public MenuItemRecycleViewAdapter(Context context, MenuCategoryBean category, OnMenuItemListener listener) {
        this(context, Collections.singletonList(category), listener);
    }

    /** The items of all the categories, in order. */
    public MenuItemRecycleViewAdapter(Context context, List<MenuCategoryBean> categories, OnMenuItemListener listener) {
        this.context = context;
        this.listener = listener;
        // Rows follow category order, then item order within a category. Example: category A with
        // items a1, a2 and category B with b1 give rows a1, a2, b1, and row 2 maps to B.
        for (MenuCategoryBean category : categories) {
            for (MenuItemBean item : category.getMenuItems()) {
                items.add(item);
                itemCategories.add(category);
            }
        }
    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MenuItemViewHolder holder, int position) {
        final MenuItemBean item = items.get(position);
        final MenuCategoryBean category = itemCategories.get(position);
        // Category-wide addons apply to every item of the category.
        final boolean hasAddons = !item.getAddons().isEmpty() || !category.getMenuAddonBeans().isEmpty();
        holder.title.setText(item.getTitle());
        holder.price.setText(PriceUtils.INSTANCE.formattedPriceWithDiscount(item.getPrice(), category.getDiscount()));
        showQuantity(holder, item);
        // Listeners are set again on every bind because holders are recycled; the closures capture
        // this row's item, category and hasAddons as final locals.
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasAddons) {
                    listener.openCustomization(item, category);
                } else {
                    // A plain add passes no addon selection.
                    changeQuantity(holder, item, 1, null);
                }
            }
        });
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks the ordered selections to keep the last one. If the item has none, minus
                // does nothing, so the quantity cannot be taken below what was ordered.
                List<MenuAddonBean.MenuAddonItem> last = null;
                for (List<MenuAddonBean.MenuAddonItem> selection : item.getOrderedAddonsSet()) {
                    last = selection;
                }
                if (last != null) {
                    changeQuantity(holder, item, -1, last);
                }
            }
        });
    }

    private void changeQuantity(MenuItemViewHolder holder, MenuItemBean item, int quantity,
                                List<MenuAddonBean.MenuAddonItem> addons) {
        // The item itself holds the quantity per selection; the adapter only shows it, then tells
        // the listener so the basket view can update.
        item.addItemWithAddon(quantity, addons);
        showQuantity(holder, item);
        listener.onBasketChanged();
    }

    /**
     * Shows the item's total quantity and keeps its id in the application's ordered ids.
     */
    private void showQuantity(MenuItemViewHolder holder, MenuItemBean item) {
        // Passes the application's ordered-id collection along, so AdapterTools can keep the
        // item's id there in step with its quantity, as well as set the minus and quantity views.
        AdapterTools.showMinusAndQuantity(item, holder.minus, holder.quantity,
                IWaiterApplication.getInstance().getOrderedIds(), null, false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class MenuItemViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView price;
        final TextView quantity;
        final ImageView minus;
        final ImageView plus;

        MenuItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.menu_item_title);
            price = itemView.findViewById(R.id.menu_item_price);
            quantity = itemView.findViewById(R.id.menu_item_quantity);
            minus = itemView.findViewById(R.id.menu_item_minus);
            plus = itemView.findViewById(R.id.menu_item_plus);
        }
    }
}
