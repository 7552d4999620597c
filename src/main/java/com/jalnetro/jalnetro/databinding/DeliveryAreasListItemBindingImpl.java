/*
 * Puts the item string into postcodeTv by way of dirty bits. setItem stores the value, sets bit
 * 0x1 and requests a rebind, and executeBindings later copies the value into the TextView. The
 * root view is the TextView itself, taken from slot 0 of mapBindings. The constructor ends with
 * invalidateAll, so the first pass runs with bit 0x2 set.
 */
package com.jalnetro.jalnetro.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jalnetro.jalnetro.BR;

/**
 * Generated-style implementation of DeliveryAreasListItemBinding. Bindings: 0 root (postcodeTv).
 * Dirty flags: 0x1 item, 0x2 invalidateAll.
 */
public class DeliveryAreasListItemBindingImpl extends DeliveryAreasListItemBinding {
  /**
   * Starts with all bits set, so hasPendingBindings reports true even before the constructor's
   * invalidateAll replaces the value with 0x2.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public DeliveryAreasListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }

  private DeliveryAreasListItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[0]);
    this.postcodeTv.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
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
    if (BR.item == variableId) {
      setItem((String) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setItem(String item) {
    this.mItem = item;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Reading and clearing under the lock means a setItem made during this pass sets a fresh bit
      // and gets its own rebind.
      mDirtyFlags = 0;
    }
    // The mask 0x3 covers both bits, so either a new item or invalidateAll sets the text; a null
    // item reaches setText as null.
    if ((dirtyFlags & 0x3L) != 0) {
      // @{item}
      TextViewBindingAdapter.setText(postcodeTv, mItem);
    }
  }
}
