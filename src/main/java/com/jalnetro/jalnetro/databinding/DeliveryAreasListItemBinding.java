/*
 * Gives a postcode list row typed access to its one TextView and to the string it shows. Setting
 * the string through setItem is left to the subclass, which must schedule the text update, while
 * getItem only returns the last stored value. inflate passes the layout to DataBindingUtil, which
 * creates the binding for it.
 */
package com.jalnetro.jalnetro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalnetro.jalnetro.R;

/**
 * Binding of res/layout/delivery_areas_list_item (written by hand, as the data-binding compiler
 * would): one postcode, the item variable, in postcodeTv.
 */
public abstract class DeliveryAreasListItemBinding extends ViewDataBinding {
  public final TextView postcodeTv;

  protected String mItem;

  protected DeliveryAreasListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView postcodeTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.postcodeTv = postcodeTv;
  }

  public abstract void setItem(String item);

  public String getItem() {
    return mItem;
  }

  public static DeliveryAreasListItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.delivery_areas_list_item, root, attachToRoot);
  }
}
