/*
 * Binds the profile screen's views to fields of a MyProfileFragment and later clears them. The
 * constructor looks up each view by id inside the given root view and assigns it to the matching
 * fragment field, cast to that field's type. unbind sets the same fields back to null so the
 * fragment no longer holds the views. The constructor runs first, and unbind can succeed only
 * once; a second call throws IllegalStateException.
 */
package com.jalnetro.jalnetro.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.views.CustomReOptInReminderView;
import com.jalnetro.jalnetro.views.CustomTextView;

public class MyProfileFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind sets it to null; that null is how a repeated unbind is
   * detected.
   */
  private MyProfileFragment target;

  public MyProfileFragment_ViewBinding(MyProfileFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing from source or the view has another
    // type. The quoted text names the field in that error.
    target.mMyProfileEmail = Utils.findRequiredViewAsType(source, R.id.my_profile_email, "field 'mMyProfileEmail'", CustomTextView.class);
    target.mMyProfileNameEt = Utils.findRequiredViewAsType(source, R.id.my_profile_name_et, "field 'mMyProfileNameEt'", EditText.class);
    target.mMyProfileAddressEt = Utils.findRequiredViewAsType(source, R.id.my_profile_address_et, "field 'mMyProfileAddressEt'", CustomTextView.class);
    target.mMyProfileAddressFloorEt = Utils.findRequiredViewAsType(source, R.id.my_profile_address_floor_et, "field 'mMyProfileAddressFloorEt'", EditText.class);
    target.mMyProfilePostcodeAutocomplete = Utils.findRequiredViewAsType(source, R.id.my_profile_postcode_autocomplete, "field 'mMyProfilePostcodeAutocomplete'", EditText.class);
    target.mMyProfilePostcodeLl = Utils.findRequiredViewAsType(source, R.id.my_profile_postcode_ll, "field 'mMyProfilePostcodeLl'", LinearLayout.class);
    // The separator is stored as a plain View, so only its presence is checked and no cast
    // happens.
    target.mPostcodeSeparator = Utils.findRequiredView(source, R.id.postcode_separator, "field 'mPostcodeSeparator'");
    target.mMyProfilePhoneEt = Utils.findRequiredViewAsType(source, R.id.my_profile_phone_et, "field 'mMyProfilePhoneEt'", EditText.class);
    target.mMyProfilePostcodeTv = Utils.findRequiredViewAsType(source, R.id.my_profile_postcode_tv, "field 'mMyProfilePostcodeTv'", CustomTextView.class);
    target.mDeleteProfileTv = Utils.findRequiredViewAsType(source, R.id.delete_profile_tv, "field 'mDeleteProfileTv'", CustomTextView.class);
    target.mChangePasswordTv = Utils.findRequiredViewAsType(source, R.id.change_password_tv, "field 'mChangePasswordTv'", CustomTextView.class);
    target.mMyProfileSaveBtn = Utils.findRequiredViewAsType(source, R.id.my_profile_save_btn, "field 'mMyProfileSaveBtn'", Button.class);
    target.customReoptinReminderViewTop = Utils.findRequiredViewAsType(source, R.id.custom_reoptin_reminder_view_top, "field 'customReoptinReminderViewTop'", CustomReOptInReminderView.class);
    target.customReoptinReminderViewBottom = Utils.findRequiredViewAsType(source, R.id.custom_reoptin_reminder_view_bottom, "field 'customReoptinReminderViewBottom'", CustomReOptInReminderView.class);
  }

  @Override
  public void unbind() {
    // The reference is copied to a local before the field is cleared, so the fragment's fields can
    // still be nulled below.
    MyProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The constructor's fourteen fields are all cleared here. A field bound there must also be
    // added here, or the fragment keeps that view after unbind.
    target.mMyProfileEmail = null;
    target.mMyProfileNameEt = null;
    target.mMyProfileAddressEt = null;
    target.mMyProfileAddressFloorEt = null;
    target.mMyProfilePostcodeAutocomplete = null;
    target.mMyProfilePostcodeLl = null;
    target.mPostcodeSeparator = null;
    target.mMyProfilePhoneEt = null;
    target.mMyProfilePostcodeTv = null;
    target.mDeleteProfileTv = null;
    target.mChangePasswordTv = null;
    target.mMyProfileSaveBtn = null;
    target.customReoptinReminderViewTop = null;
    target.customReoptinReminderViewBottom = null;
  }
}
