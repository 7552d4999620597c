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
import com.jalnetro.jalnetro.fragment.SelectDishesFragment;
import com.jalnetro.jalnetro.other.AdapterTools;
import com.jalnetro.jalnetro.other.IWaiterApplication;
import com.jalnetro.jalnetro.other.PriceUtils;

import java.util.List;

/**
 * The items of one menu category, each with its discounted price and quantity controls. Plus adds
 * one plain item, or opens customization when the item has addons to choose; minus removes one of
 * the last selection added.
 */
public class MenuItemRecycleViewAdapter extends RecyclerView.Adapter<MenuItemRecycleViewAdapter.MenuItemViewHolder> {

    private final Context context;
    private final MenuCategoryBean category;
    private final SelectDishesFragment selectDishesFragment;

    public MenuItemRecycleViewAdapter(Context context, MenuCategoryBean category, SelectDishesFragment selectDishesFragment) {
        this.context = context;
        this.category = category;
        this.selectDishesFragment = selectDishesFragment;
    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MenuItemViewHolder holder, int position) {
        final MenuItemBean item = category.getMenuItems().get(position);
        // Category-wide addons apply to every item of the category.
        final boolean hasAddons = !item.getAddons().isEmpty() || !category.getMenuAddonBeans().isEmpty();
        holder.title.setText(item.getTitle());
        holder.price.setText(PriceUtils.INSTANCE.formattedPriceWithDiscount(item.getPrice(), category.getDiscount()));
        showQuantity(holder, item);
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasAddons) {
                    selectDishesFragment.openCustomization(item, category);
                } else {
                    changeQuantity(holder, item, 1, null);
                }
            }
        });
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        item.addItemWithAddon(quantity, addons);
        showQuantity(holder, item);
        selectDishesFragment.onBasketChanged();
    }

    /**
     * Shows the item's total quantity and keeps its id in the application's ordered ids.
     */
    private void showQuantity(MenuItemViewHolder holder, MenuItemBean item) {
        AdapterTools.showMinusAndQuantity(item, holder.minus, holder.quantity,
                IWaiterApplication.getInstance().getOrderedIds(), null, false);
    }

    @Override
    public int getItemCount() {
        return category.getMenuItems().size();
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
