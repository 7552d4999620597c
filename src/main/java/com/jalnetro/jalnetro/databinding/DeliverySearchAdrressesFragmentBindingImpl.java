/*
 * Finds the three views of the address search layout by id and keeps the LinearLayout root. With
 * no binding expressions, executeBindings has nothing to write and only clears the dirty flag. The
 * flag set by invalidateAll makes hasPendingBindings report true until that first pass runs.
 */
package com.jalnetro.jalnetro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnetro.jalnetro.R;

/**
 * Generated-style implementation of DeliverySearchAdrressesFragmentBinding: no expressions, so
 * only the views by id. Dirty flag: 0x1 invalidateAll.
 */
public class DeliverySearchAdrressesFragmentBindingImpl extends DeliverySearchAdrressesFragmentBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, so
   * slots 1 to 3 must match the casts in the constructor.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.titleTv, 1);
    sViewsWithIds.put(R.id.addressEt, 2);
    sViewsWithIds.put(R.id.addressesRv, 3);
  }

  private final LinearLayout mboundView0;

  private long mDirtyFlags = 0xffffffffffffffffL;

  public DeliverySearchAdrressesFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The 4 is the size of the slot array: the root plus the three views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private DeliverySearchAdrressesFragmentBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1], (EditText) bindings[2],
        (RecyclerView) bindings[3]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, since the layout declares no variable that could accept it.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
