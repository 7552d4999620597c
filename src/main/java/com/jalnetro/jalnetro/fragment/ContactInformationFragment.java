/*
 * Collects the order's contact details. The form is prefilled from the profile, or, for the
 * address, from an address already held by the application, and the phone and address fields
 * suggest earlier entries from the saved history. Save checks the fields, records the phone and
 * address in the history file and the application, then either creates a guest user on the server
 * or, when logged in, writes the details to the profile, and opens the new-order screen.
 */
package com.jalnetro.jalnetro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.requests.GuestUserBean;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;
import com.jalnetro.jalnetro.network.NetworkService;
import com.jalnetro.jalnetro.other.DeliveryAddressesHistory;
import com.jalnetro.jalnetro.other.FragmentOptions;
import com.jalnetro.jalnetro.other.ProfileUtils;
import com.jalnetro.jalnetro.other.Util;

import rx.subscriptions.CompositeSubscription;

/**
 * Name, phone and, for delivery, the address for the order, with the recent phones and addresses
 * offered. A guest becomes a guest user; then the overview shows the payment sheet.
 */
public class ContactInformationFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static ContactInformationFragment newInstance() {
        return new ContactInformationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Made before the click handler can call call; BaseFragment.onDestroyView unsubscribes it.
        subscriptions = new CompositeSubscription();
        Context context = getContext();
        View view = inflater.inflate(R.layout.fragment_contact_information, container, false);
        EditText nameEt = view.findViewById(R.id.contact_information_name_et);
        AutoCompleteTextView phoneEt = view.findViewById(R.id.contact_information_phone_actv);
        AutoCompleteTextView addressEt = view.findViewById(R.id.contact_information_address_actv);
        // Loaded once for each view and reused by the click handler, which adds to it and writes
        // it back.
        DeliveryAddressesHistory history = DeliveryAddressesHistory.loadFromFile(context);
        phoneEt.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, history.getPhones()));
        addressEt.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, history.getAddresses()));
        // Read once, so the address field's visibility and the save check use the same answer.
        boolean delivery = getApplication().isWantDelivery();
        addressEt.setVisibility(delivery ? View.VISIBLE : View.GONE);
        nameEt.setText(ProfileUtils.getProfileName(context));
        phoneEt.setText(ProfileUtils.getProfilePhone(context));
        // An address already held by the application wins over the profile address; when delivery
        // is off, the field is hidden but still filled.
        addressEt.setText(getApplication().getDeliveryAddress() != null ? getApplication().getDeliveryAddress()
                : ProfileUtils.getProfileAddress(context));

        view.findViewById(R.id.contact_information_save_btn).setOnClickListener(v -> {
            String name = nameEt.getText().toString().trim();
            String phone = phoneEt.getText().toString().trim();
            // Without delivery the address is empty, so it cannot block the check and goes empty
            // into the history and the guest user.
            String address = delivery ? addressEt.getText().toString().trim() : "";
            // && binds tighter than ||, so the address counts only for delivery; for example, a
            // filled name and phone with pickup and no address pass.
            if (name.isEmpty() || phone.isEmpty() || delivery && address.isEmpty()) {
                Toast.makeText(context, R.string.contact_information_missing, Toast.LENGTH_LONG).show();
                return;
            }
            // History and application state are written before the server call, so they stay even
            // if creating the guest user fails.
            history.addToHistory(address, phone);
            history.saveToFile(context);
            getApplication().setDeliveryTelephone(phone);
            if (delivery) {
                getApplication().setDeliveryAddress(address);
            }
            if (Util.isNeedLogin(context)) {
                call(NetworkService.getInstance(context).createGuestUserBean(new GuestUserBean(name,
                        getApplication().getDeliveryPostcode(), address, null, phone, null, ProfileUtils.getOptInData(context))), user -> {
                    // An empty or missing token counts as failure: the server's error text is
                    // shown and the screen stays.
                    if (TextUtils.isEmpty(user.getToken())) {
                        checkApiCallError(user.getError());
                        return;
                    }
                    ProfileUtils.saveGuestUser(context, user);
                    getMainActivity().selectFragment(FragmentOptions.ID_SHOW_NEW_ORDER_FRAGMENT);
                });
            } else {
                // Logged in on the way here: the details are kept in the profile.
                ProfileUtils.saveProfileName(context, name);
                // Without delivery the stored profile address is passed back unchanged, so only
                // the phone changes there.
                ProfileUtils.needUpdateData(context, phone, delivery ? address : ProfileUtils.getProfileAddress(context),
                        ProfileUtils.getProfilePostcode(context), ProfileUtils.getProfileFloor(context));
                getMainActivity().selectFragment(FragmentOptions.ID_SHOW_NEW_ORDER_FRAGMENT);
            }
        });
        return view;
    }

    @Override
    public void onBackButtonPressed() {
        // Back leaves without saving anything typed.
        getMainActivity().selectFragment(FragmentOptions.ID_SHOW_NEW_ORDER_FRAGMENT);
    }
}
