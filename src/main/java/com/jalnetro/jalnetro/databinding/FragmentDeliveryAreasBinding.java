/*
 * Exposes the delivery postcode screen's title, postcode field, hint and list as typed fields,
 * plus the isPostcodeEmpty variable that drives the hint. The subclass's setIsPostcodeEmpty stores
 * the value and schedules a rebind. getIsPostcodeEmpty returns the last value, which is null until
 * first set. inflate passes the layout to DataBindingUtil.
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
 * Binding of res/layout/fragment_delivery_areas (written by hand, as the data-binding compiler
 * would): the postcode field, its hint (shown while isPostcodeEmpty) and the postcode list.
 */
public abstract class FragmentDeliveryAreasBinding extends ViewDataBinding {
  public final TextView titleTv;

  public final EditText postcodeEt;

  public final TextView hintTv;

  public final RecyclerView postcodesRv;

  /**
   * A Boolean wrapper, so it can be null; the implementation unboxes null as false, which hides
   * the hint.
   */
  protected Boolean mIsPostcodeEmpty;

  protected FragmentDeliveryAreasBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleTv, EditText postcodeEt, TextView hintTv, RecyclerView postcodesRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleTv = titleTv;
    this.postcodeEt = postcodeEt;
    this.hintTv = hintTv;
    this.postcodesRv = postcodesRv;
  }

  public abstract void setIsPostcodeEmpty(Boolean isPostcodeEmpty);

  public Boolean getIsPostcodeEmpty() {
    return mIsPostcodeEmpty;
  }

  public static FragmentDeliveryAreasBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_delivery_areas, root, attachToRoot);
  }
}
