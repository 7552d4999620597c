/*
 * Removes the account in two server steps. Opening the screen asks the server to send a deletion
 * password, and the button sends the typed password to delete the account. Only a successful
 * deletion clears the local data and opens the start screen. Any failure reports the server's
 * error and leaves everything in place.
 */
package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;
import com.jalnetro.jalnetro.network.NetworkService;
import com.jalnetro.jalnetro.other.FragmentOptions;
import com.jalnetro.jalnetro.other.ProfileUtils;
import com.jalnetro.jalnetro.other.Settings;

import rx.subscriptions.CompositeSubscription;

/**
 * Deletes the user's account with a password sent by e-mail, then clears the local data as logout
 * does and goes to the start screen.
 */
public class DeleteProfileFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static DeleteProfileFragment newInstance() {
        return new DeleteProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        subscriptions = new CompositeSubscription();
        View view = inflater.inflate(R.layout.fragment_delete_profile, container, false);
        EditText passwordEt = view.findViewById(R.id.delete_profile_password_et);
        NetworkService service = NetworkService.getInstance(getContext());
        // Sent each time the view is created, so returning to this screen requests another
        // password.
        call(service.requestDeletionPassword(), answer -> {
            if (!answer.getResult()) {
                checkApiCallError(answer.getError());
            }
        });
        view.findViewById(R.id.delete_profile_btn).setOnClickListener(v ->
                call(service.deleteAccount(passwordEt.getText().toString().trim()), answer -> {
                    if (!answer.getResult()) {
                        checkApiCallError(answer.getError());
                        // Returning here keeps the profile, login session and settings when the
                        // server refuses the deletion.
                        return;
                    }
                    // Local clean-up starts only after the server has confirmed the deletion.
                    ProfileUtils.deleteUserData(getActivity());
                    LoginManager.getInstance().logOut();
                    new Settings(getActivity()).clear();
                    getMainActivity().clearAllDataFromApplication();
                    getMainActivity().selectFragment(FragmentOptions.ID_DELIVERY_COLLECTION_FRAGMENT);
                }));
        return view;
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(FragmentOptions.ID_MY_PROFILE);
    }
}
