/*
 * Requests a password reset code for an e-mail address and, once the server call completes, moves
 * on to the change-password screen. The e-mail field starts from the address the main activity
 * holds in its temporary slot, which the login screen's forgot link fills. The address actually
 * sent is written back into that slot before the screen switches. Back always returns to the login
 * screen.
 */
package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.requests.RequestPasswordResetBean;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;
import com.jalnetro.jalnetro.network.NetworkService;
import com.jalnetro.jalnetro.other.FragmentOptions;

import rx.subscriptions.CompositeSubscription;

/**
 * Asks for a password reset code for the user's e-mail, then change password (25) takes the code.
 */
public class PasswordRecoveryFragment extends BaseFragment implements OnBackButtonPressedListener {

    public static PasswordRecoveryFragment newInstance() {
        return new PasswordRecoveryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        subscriptions = new CompositeSubscription();
        View view = inflater.inflate(R.layout.fragment_password_recovery, container, false);
        EditText emailEt = view.findViewById(R.id.password_recovery_email_et);
        emailEt.setText(getMainActivity().getUserEmailTemp());
        view.findViewById(R.id.password_recovery_send_btn).setOnClickListener(v -> {
            // Trimmed so that spaces typed around the address are neither sent nor stored.
            String email = emailEt.getText().toString().trim();
            call(NetworkService.getInstance(getContext()).requestPasswordReset(
                    new RequestPasswordResetBean(email, 0, 0, getString(R.string.family_id))), body -> {
                // The address that was sent replaces the prefilled one in the temporary slot,
                // including any edit the user made, before the switch.
                getMainActivity().setUserEmailTemp(email);
                getMainActivity().selectFragment(FragmentOptions.ID_CHANGE_PASSWORD);
            });
        });
        return view;
    }

    @Override
    public void onBackButtonPressed() {
        getMainActivity().selectFragment(FragmentOptions.ID_USER_LOGIN_FRAGMENT);
    }
}
