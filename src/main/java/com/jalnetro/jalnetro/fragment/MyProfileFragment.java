/*
 * Shows and edits the signed-in user's profile. ButterKnife binds the view fields in onViewCreated
 * and unbinds them in onDestroyView. The stored profile from ProfileUtils is shown at once; then
 * getUserInfo is fetched, saved and shown again. Every opt-in switch in both reminder views sends
 * that view's opt-in data to the server; the options are stored only on an OK answer, and both
 * views are set up again either way. Save sends the edited fields with the stored opt-ins and
 * writes them locally only once the server accepts them.
 */
package com.jalnetro.jalnetro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.activity.MainActivity;
import com.jalnetro.jalnetro.beans.OptInOptionBean;
import com.jalnetro.jalnetro.beans.requests.UserBean;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;
import com.jalnetro.jalnetro.network.NetworkService;
import com.jalnetro.jalnetro.other.FragmentOptions;
import com.jalnetro.jalnetro.other.ProfileUtils;
import com.jalnetro.jalnetro.views.CustomReOptInReminderView;
import com.jalnetro.jalnetro.views.CustomTextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import rx.subscriptions.CompositeSubscription;

/**
 * The user's profile: name, address, postcode, phone and opt-ins; links to change password and
 * delete profile. The fields are written by MyProfileFragment_ViewBinding.
 */
public class MyProfileFragment extends BaseFragment implements OnBackButtonPressedListener {

    /**
     * Package-private so the generated binding can set them; they are null before onViewCreated
     * binds them and after unbind.
     */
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

    /**
     * Kept from bind so onDestroyView can release the same binding.
     */
    private Unbinder unbinder;

    public static MyProfileFragment newInstance() {
        return new MyProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Made in onCreateView, so it exists before onViewCreated starts the first request.
        subscriptions = new CompositeSubscription();
        return inflater.inflate(R.layout.fragment_my_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before any use of the bound fields below.
        unbinder = ButterKnife.bind(this, view);
        // The top view reminds of the channels still off; the bottom one shows all three.
        customReoptinReminderViewTop.showHidePolicy(false);
        customReoptinReminderViewBottom.showHideTitleAndIcon(false);
        customReoptinReminderViewBottom.showHideRelevantInfo(false);
        // Two views with three switches each give six listeners; each lambda captures its own
        // view, so a click sends the data of the view that holds the clicked switch.
        for (CustomReOptInReminderView optIn : new CustomReOptInReminderView[]{customReoptinReminderViewTop, customReoptinReminderViewBottom}) {
            for (SwitchCompat optInSwitch : new SwitchCompat[]{optIn.getSmsSwitch(), optIn.getPushSwitch(), optIn.getEmailSwitch()}) {
                optInSwitch.setOnClickListener(v -> sendOptIn(optIn.getOpInData()));
            }
        }
        mChangePasswordTv.setOnClickListener(v -> getMainActivity().selectFragment(FragmentOptions.ID_CHANGE_PASSWORD));
        mDeleteProfileTv.setOnClickListener(v -> getMainActivity().selectFragment(FragmentOptions.ID_DELETE_PROFILE));
        mMyProfileSaveBtn.setOnClickListener(v -> save());
        // Fills the screen from stored values before the server answers.
        showUser();
        call(NetworkService.getInstance(getContext()).getUserInfo(), user -> {
            ProfileUtils.saveUser(getContext(), user);
            // Shows the fresh data again, which overwrites whatever the user has typed in the
            // fields since the screen opened.
            showUser();
        });
    }

    private void showUser() {
        Context context = getContext();
        mMyProfileEmail.setText(ProfileUtils.getProfileEmail(context));
        mMyProfileNameEt.setText(ProfileUtils.getProfileName(context));
        mMyProfileAddressEt.setText(ProfileUtils.getProfileAddress(context));
        mMyProfileAddressFloorEt.setText(ProfileUtils.getProfileFloor(context));
        mMyProfilePostcodeAutocomplete.setText(ProfileUtils.getProfilePostcode(context));
        mMyProfilePhoneEt.setText(ProfileUtils.getProfilePhone(context));
        showOptIn();
    }

    private void showOptIn() {
        // Only the top view also gets setupMyOrdersOptIn; the bottom one gets setupOptIn alone.
        customReoptinReminderViewTop.setupOptIn();
        customReoptinReminderViewTop.setupMyOrdersOptIn();
        customReoptinReminderViewBottom.setupOptIn();
    }

    private void sendOptIn(OptInOptionBean optIn) {
        // Only the opt-in argument carries data; going by the order save uses (name, postcode,
        // address, floor, phone), the other slots are empty strings and a null floor.
        call(NetworkService.getInstance(getContext()).updateReOpInData(new UserBean("", "", "", null, "", optIn)), answer -> {
            if (answer.isResultIsOK()) {
                ProfileUtils.saveOptInOptions(getContext(), optIn);
            }
            // Runs whether or not the answer was OK.
            showOptIn();
        });
    }

    private void save() {
        String name = mMyProfileNameEt.getText().toString().trim();
        // Unlike the other fields, the address is sent without trimming.
        String address = mMyProfileAddressEt.getText().toString();
        String floor = mMyProfileAddressFloorEt.getText().toString().trim();
        String phone = mMyProfilePhoneEt.getText().toString().trim();
        String postcode = mMyProfilePostcodeAutocomplete.getText().toString().trim();
        // The opt-ins come from storage, not from the switches; a switch change is sent and stored
        // on its own click.
        OptInOptionBean optIn = ProfileUtils.getOptInData(getContext());
        call(NetworkService.getInstance(getContext()).updateUserInfo(new UserBean(name, postcode, address, floor, phone, optIn)), answer -> {
            if (answer.isResultIsOK()) {
                // Written locally only after an OK answer, so the stored profile follows what the
                // server accepted.
                ProfileUtils.saveUser(getContext(), name, address, floor, phone, postcode, optIn);
                Toast.makeText(getActivity(), R.string.my_profile_saved, Toast.LENGTH_SHORT).show();
            } else {
                // A rejected answer goes to the shared error handling with no exception.
                checkApiCallError(null);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in onViewCreated; the fields must not be used after this.
        unbinder.unbind();
    }

    @Override
    protected boolean isDrawerEnabled() {
        return true;
    }

    @Override
    protected long getSelectedItem() {
        return MainActivity.DRAWER_ITEM_PROFILE;
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(FragmentOptions.ID_SELECT_DISHES_FRAGMENT);
    }
}
