/*
 * Shows or hides hintTv from isPostcodeEmpty through dirty bits. Setting the variable marks 0x1
 * and requests a rebind, invalidateAll marks 0x2, and executeBindings reads and clears the bits
 * under the lock before applying them. hintTv has no entry in the id map, so it is found through
 * its binding tag and takes slot 1; the other views are found by id.
 */
package com.jalnetro.jalnetro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnetro.jalnetro.BR;
import com.jalnetro.jalnetro.R;

/**
 * Generated-style implementation of FragmentDeliveryAreasBinding. Bindings: 0 root, 1 hintTv
 * (tag binding_1); the other views by id. Dirty flags: 0x1 isPostcodeEmpty, 0x2 invalidateAll.
 */
public class FragmentDeliveryAreasBindingImpl extends FragmentDeliveryAreasBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots start at 2 because slot 0 is the root and slot 1 is hintTv; mapBindings is told there
    // are five slots in all.
    sViewsWithIds.put(R.id.titleTv, 2);
    sViewsWithIds.put(R.id.postcodeEt, 3);
    sViewsWithIds.put(R.id.postcodesRv, 4);
  }

  private final LinearLayout mboundView0;

  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentDeliveryAreasBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private FragmentDeliveryAreasBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[2], (EditText) bindings[3],
        (TextView) bindings[1], (RecyclerView) bindings[4]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.hintTv.setTag(null);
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
    if (BR.isPostcodeEmpty == variableId) {
      setIsPostcodeEmpty((Boolean) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setIsPostcodeEmpty(Boolean isPostcodeEmpty) {
    this.mIsPostcodeEmpty = isPostcodeEmpty;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.isPostcodeEmpty);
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
      // Clearing inside the lock means a change made during this pass sets a fresh bit and gets
      // its own rebind.
      mDirtyFlags = 0;
    }
    // Either bit applies the value, and safeUnbox turns null into false, so before
    // setIsPostcodeEmpty is ever called the hint is GONE. For example, setIsPostcodeEmpty(true)
    // sets bit 0x1, and the next pass makes hintTv VISIBLE.
    if ((dirtyFlags & 0x3L) != 0) {
      // @{isPostcodeEmpty ? View.VISIBLE : View.GONE}
      hintTv.setVisibility(safeUnbox(mIsPostcodeEmpty) ? View.VISIBLE : View.GONE);
    }
  }
}
