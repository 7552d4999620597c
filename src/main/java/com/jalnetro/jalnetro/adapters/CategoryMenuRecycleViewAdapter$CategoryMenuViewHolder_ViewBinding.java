/*
 * Fills the category row holder's view fields by looking up each one by id in the row view, and
 * sets them back to null on unbind. Utils.findRequiredViewAsType finds the view and casts it to
 * the given class. The quoted field name is used in the error it throws when the view is missing
 * or has another type. The constructor therefore fails straight away if the row layout lacks any
 * of the seven ids.
 */
package com.jalnetro.jalnetro.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.views.CustomTextView;

public class CategoryMenuRecycleViewAdapter$CategoryMenuViewHolder_ViewBinding implements Unbinder {

  private CategoryMenuRecycleViewAdapter.CategoryMenuViewHolder target;

  public CategoryMenuRecycleViewAdapter$CategoryMenuViewHolder_ViewBinding(CategoryMenuRecycleViewAdapter.CategoryMenuViewHolder target, View source) {
    this.target = target;

    target.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name_title, "field 'categoryName'", CustomTextView.class);
    target.dropdownState = Utils.findRequiredViewAsType(source, R.id.state_dropdown_icon, "field 'dropdownState'", ImageView.class);
    target.menuItemsRecycleView = Utils.findRequiredViewAsType(source, R.id.menu_item_rv, "field 'menuItemsRecycleView'", RecyclerView.class);
    target.mDiscountTv = Utils.findRequiredViewAsType(source, R.id.discount_tv, "field 'mDiscountTv'", CustomTextView.class);
    target.mCategoryDiscount = Utils.findRequiredViewAsType(source, R.id.category_discount, "field 'mCategoryDiscount'", LinearLayout.class);
    target.mItemsCountTv = Utils.findRequiredViewAsType(source, R.id.items_count_tv, "field 'mItemsCountTv'", CustomTextView.class);
    target.mCategoryNameLl = Utils.findRequiredViewAsType(source, R.id.category_name_ll, "field 'mCategoryNameLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CategoryMenuRecycleViewAdapter.CategoryMenuViewHolder target = this.target;
    // The target is cleared just below, so a second call to unbind throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryName = null;
    target.dropdownState = null;
    target.menuItemsRecycleView = null;
    target.mDiscountTv = null;
    target.mCategoryDiscount = null;
    target.mItemsCountTv = null;
    target.mCategoryNameLl = null;
  }
}
