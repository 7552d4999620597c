/*
 * Exposes the address search screen's title, input field and result list as final typed fields,
 * each set once by the constructor. The layout declares no variables, so nothing here schedules a
 * rebind. inflate passes the layout to DataBindingUtil, which builds the matching binding.
 */
package com.jalnetro.jalnetro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnetro.jalnetro.R;

/**
 * Binding of res/layout/delivery_search_adrresses_fragment (written by hand, as the data-binding
 * compiler would): the title, the address field and the suggestion list. No variables.
 */
public abstract class DeliverySearchAdrressesFragmentBinding extends ViewDataBinding {
  public final TextView titleTv;

  public final EditText addressEt;

  public final RecyclerView addressesRv;

  protected DeliverySearchAdrressesFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView titleTv, EditText addressEt, RecyclerView addressesRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleTv = titleTv;
    this.addressEt = addressEt;
    this.addressesRv = addressesRv;
  }

  /**
   * attachToRoot keeps LayoutInflater's meaning: when true, the inflated view is added to root.
   */
  public static DeliverySearchAdrressesFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.delivery_search_adrresses_fragment, root,
        attachToRoot);
  }
}
