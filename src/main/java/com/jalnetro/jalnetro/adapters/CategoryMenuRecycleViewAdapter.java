/*
 * Shows menu categories as expandable rows, each holding a nested list of its menu items, a
 * discount badge and the total quantity ordered. Whether a category is expanded is stored on its
 * MenuCategoryBean, so binding restores that state on recycled rows. A header tap flips the flag,
 * notifies the OnCategoryMenuPressed listener and, when isRealList is true, passes the bean to
 * SelectDishesFragment.setupVisibilityForOriginalList. swapData replaces the list contents in
 * place and records isRealList. selectScreenGrabDishes adds one dish to the first category for the
 * demo counter.
 */
package com.jalnetro.jalnetro.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.MenuAddonBean;
import com.jalnetro.jalnetro.beans.MenuCategoryBean;
import com.jalnetro.jalnetro.beans.MenuItemBean;
import com.jalnetro.jalnetro.beans.response.AppCustomizationBean;
import com.jalnetro.jalnetro.fragment.SelectDishesFragment;
import com.jalnetro.jalnetro.listeners.OnCategoryMenuPressed;
import com.jalnetro.jalnetro.other.AppCustomizationUtils;
import com.jalnetro.jalnetro.other.DemoUtils;
import com.jalnetro.jalnetro.other.IWaiterApplication;
import com.jalnetro.jalnetro.other.NestedLinearLayoutManager;
import com.jalnetro.jalnetro.views.CustomTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryMenuRecycleViewAdapter extends RecyclerView.Adapter<CategoryMenuRecycleViewAdapter.CategoryMenuViewHolder> implements Serializable {

    private ArrayList<MenuCategoryBean> menuCategoryList;
    private Context context;
    /**
     * Starts true and is changed only by swapData. When false, header taps change just the bean
     * and the fragment is not told.
     */
    private boolean isRealList = true;
    private SelectDishesFragment selectDishesFragment;
    private OnCategoryMenuPressed mOnCategoryMenuPressed;

    /**
     * Keeps the given list by reference. swapData later refills this same object.
     */
    public CategoryMenuRecycleViewAdapter(Context context, SelectDishesFragment selectDishesFragment,
                                          ArrayList<MenuCategoryBean> menuCategoryList,
                                          OnCategoryMenuPressed onCategoryMenuPressed) {
        this.context = context;
        this.selectDishesFragment = selectDishesFragment;
        this.menuCategoryList = menuCategoryList;
        mOnCategoryMenuPressed = onCategoryMenuPressed;
    }

    @Override
    public CategoryMenuRecycleViewAdapter.CategoryMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category_menu, parent, false);
        return new CategoryMenuViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CategoryMenuViewHolder holder, int position) {
        final MenuCategoryBean menuCategoryBean = menuCategoryList.get(position);

        holder.categoryName.setText(menuCategoryBean.getTitle());
        // Each bind creates a new layout manager and item adapter for the nested list.
        initItemsRecycleView(holder, menuCategoryBean);
        setupItemsListVisibility(holder, menuCategoryBean);
        setupDiscount(holder, menuCategoryBean);
        setupItemsCount(holder, menuCategoryBean);

        holder.mCategoryNameLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open state comes from isShown, which needs the nested list and all its
                // ancestors to be visible. It is not read from the bean's flag.
                boolean isOpen = holder.menuItemsRecycleView.isShown();

                if (mOnCategoryMenuPressed != null){
                    mOnCategoryMenuPressed.onCategoryPressed();
                }
                // Both branches differ only in the flag value written before the fragment update
                // and the redraw.
                if (isOpen) {
                    menuCategoryBean.setVisibleMenuItems(false);
                    if (isRealList) {
                        selectDishesFragment.setupVisibilityForOriginalList(menuCategoryBean);
                    }
                    setupItemsListVisibility(holder, menuCategoryBean);
                } else {
                    menuCategoryBean.setVisibleMenuItems(true);
                    if (isRealList) {
                        selectDishesFragment.setupVisibilityForOriginalList(menuCategoryBean);
                    }
                    setupItemsListVisibility(holder, menuCategoryBean);
                }
            }
        });
    }

    private void setupItemsCount(CategoryMenuViewHolder holder, MenuCategoryBean menuCategoryBean) {
        // Sums only positive quantities. For example, quantities 2, 0 and 3 show "5". A total of 0
        // hides the counter. getMenuItems must not return null.
        int count = 0;

        for (int i = 0; i < menuCategoryBean.getMenuItems().size(); i++) {

            int menuItemCount = menuCategoryBean.getMenuItems().get(i).getQuantity();
            if (menuItemCount > 0) {
                count += menuItemCount;
            }
        }

        if (count > 0) {
            holder.mItemsCountTv.setText(String.valueOf(count));
            holder.mItemsCountTv.setVisibility(View.VISIBLE);
        } else {
            holder.mItemsCountTv.setVisibility(View.GONE);
        }
    }

    private void setupDiscount(CategoryMenuViewHolder holder, MenuCategoryBean menuCategoryBean) {
        int discount = menuCategoryBean.getDiscount();

        // The colors are applied on every bind, whether or not the badge ends up visible.
        implementDiscountCustomization(holder);
        if (discount > 0) {
            holder.mCategoryDiscount.setVisibility(View.VISIBLE);
            // For a discount of 15, the string "15" is passed as the argument of the percent_sign
            // string resource.
            holder.mDiscountTv.setText(context.getString(R.string.percent_sign, String.valueOf(discount)));
        } else {
            holder.mCategoryDiscount.setVisibility(View.GONE);
        }
    }

    private void implementDiscountCustomization(CategoryMenuViewHolder holder) {

        AppCustomizationBean appCustomization = IWaiterApplication.getInstance().getAppCustomizationBean();
        int primeColor = AppCustomizationUtils.getBannerColor(context, appCustomization);
        // The banner color is multiplied into the badge's background drawable, and the text color
        // comes from the same customization bean.
        holder.mCategoryDiscount.getBackground().setColorFilter(primeColor, PorterDuff.Mode.MULTIPLY);
        holder.mDiscountTv.setTextColor(AppCustomizationUtils.getTextColor(context,appCustomization));
    }

    private void setupItemsListVisibility(CategoryMenuViewHolder holder, MenuCategoryBean menuCategoryBean) {
        // The one flag drives both the nested list's visibility and the up or down arrow icon.
        if (menuCategoryBean.isVisibleMenuItems()) {
            holder.menuItemsRecycleView.setVisibility(View.VISIBLE);
            holder.dropdownState.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp));
        } else {
            holder.menuItemsRecycleView.setVisibility(View.GONE);
            holder.dropdownState.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
        }
    }


    private void initItemsRecycleView(CategoryMenuViewHolder holder, MenuCategoryBean menuCategoryBean) {
        NestedLinearLayoutManager nestedLayoutManager = new NestedLinearLayoutManager(context);
        holder.menuItemsRecycleView.setLayoutManager(nestedLayoutManager);
        MenuItemRecycleViewAdapter adapter = new MenuItemRecycleViewAdapter(context, menuCategoryBean, selectDishesFragment);
        holder.menuItemsRecycleView.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        return menuCategoryList.size();
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, which uses the matching
     * _ViewBinding class. This needs the row layout to contain every listed id.
     */
    class CategoryMenuViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.category_name_title)
        CustomTextView categoryName;
        @BindView(R.id.state_dropdown_icon)
        ImageView dropdownState;
        @BindView(R.id.menu_item_rv)
        RecyclerView menuItemsRecycleView;
        @BindView(R.id.discount_tv)
        CustomTextView mDiscountTv;
        @BindView(R.id.category_discount)
        LinearLayout mCategoryDiscount;
        @BindView(R.id.items_count_tv)
        CustomTextView mItemsCountTv;
        @BindView(R.id.category_name_ll)
        LinearLayout mCategoryNameLl;

        CategoryMenuViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void swapData(ArrayList<MenuCategoryBean> menuCategoryBeanArrayList, boolean isRealList) {
        // A null list is ignored. The flag is not updated and no refresh happens.
        if (menuCategoryBeanArrayList == null) {
            return;
        }
        // The existing list object is refilled rather than replaced, so references obtained from
        // getMenuCategoryList see the new contents. If the current list is null, only the flag is
        // updated and the adapter is refreshed.
        if (this.menuCategoryList != null) {
            this.menuCategoryList.clear();
            this.menuCategoryList.addAll(menuCategoryBeanArrayList);
        }
        this.isRealList = isRealList;
        notifyDataSetChanged();
    }


    /**
     * Returns the live list backing the adapter, not a copy.
     */
    public ArrayList<MenuCategoryBean> getMenuCategoryList() {
        return menuCategoryList;
    }

    /**
     * Expands the first category and adds one unit of its first menu item. It uses the first addon
     * group's items from the item if there are any, otherwise those from the category, otherwise
     * no addons. DemoUtils.SELECTED_DISHES_NUMBER is incremented in every branch. The first
     * category must have at least one menu item, or get(0) throws. The adapter is refreshed even
     * when the list is empty.
     */
    public void selectScreenGrabDishes() {
        if (menuCategoryList != null && !menuCategoryList.isEmpty()){
            MenuCategoryBean menuCategoryBean = menuCategoryList.get(0);
            menuCategoryBean.setVisibleMenuItems(true);
            MenuItemBean menuItemBean = menuCategoryBean.getMenuItems().get(0);

            List<MenuAddonBean> addons = menuItemBean.getAddons();
            List<MenuAddonBean> miniAddons = menuCategoryBean.getMenuAddonBeans();
            if (addons != null && !addons.isEmpty()){
                menuItemBean.addItemWithAddon(1, addons.get(0).getMenuAddonItems());
                DemoUtils.SELECTED_DISHES_NUMBER++;
            } else if (miniAddons != null && !miniAddons.isEmpty()) {
                menuItemBean.addItemWithAddon(1, miniAddons.get(0).getMenuAddonItems());
                DemoUtils.SELECTED_DISHES_NUMBER++;
            } else {
                menuItemBean.addItemWithAddon(1, null);
                DemoUtils.SELECTED_DISHES_NUMBER++;
            }
        }
        notifyDataSetChanged();
    }

    public boolean isRealList() {
        return isRealList;
    }
}
