package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;
import com.jalnetro.jalnetro.views.CustomReOptInReminderView;
import com.jalnetro.jalnetro.views.CustomTextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The user's profile: name, address, postcode, phone and opt-ins; links to change password and
 * delete profile. The fields are written by MyProfileFragment_ViewBinding.
 */
public class MyProfileFragment extends BaseFragment implements OnBackButtonPressedListener {

    CustomTextView mMyProfileEmail;
    EditText mMyProfileNameEt;
    CustomTextView mMyProfileAddressEt;
    EditText mMyProfileAddressFloorEt;
    EditText mMyProfilePostcodeAutocomplete;
    LinearLayout mMyProfilePostcodeLl;
    View mPostcodeSeparator;
    EditText mMyProfilePhoneEt;
    CustomTextView mMyProfilePostcodeTv;
    CustomTextView mDeleteProfileTv;
    CustomTextView mChangePasswordTv;
    Button mMyProfileSaveBtn;
    CustomReOptInReminderView customReoptinReminderViewTop;
    CustomReOptInReminderView customReoptinReminderViewBottom;

    private Unbinder unbinder;

    public static MyProfileFragment newInstance() {
        return new MyProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected boolean isDrawerEnabled() {
        return true;
    }

    @Override
    protected long getSelectedItem() {
        return 2L;
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(1);
    }
}
