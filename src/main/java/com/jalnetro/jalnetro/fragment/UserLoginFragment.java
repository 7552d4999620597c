/*
 * Stands in front of screens that need a user, offering login, account creation or, when allowed,
 * going on as a guest. One button serves both login and sign-up, and the visibility of the name
 * field switches between them. Both paths end in onLoggedIn, which saves the returned user and
 * opens the application's next fragment id. The forgot link passes the typed e-mail to the
 * recovery screen through the main activity's temporary e-mail slot.
 */
package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.UserInfoBean;
import com.jalnetro.jalnetro.beans.requests.LoginV2RequestBean;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;
import com.jalnetro.jalnetro.network.NetworkService;
import com.jalnetro.jalnetro.other.FragmentOptions;
import com.jalnetro.jalnetro.other.ProfileUtils;
import com.jalnetro.jalnetro.views.CustomPasswordCheckingView;

import rx.subscriptions.CompositeSubscription;

/**
 * Login wall: log in, create an account or go on as a guest, then the screen the wall remembered.
 */
public class UserLoginFragment extends BaseFragment implements OnBackButtonPressedListener {

    /**
     * The fields are kept so that signUp can read them outside onCreateView.
     */
    private EditText emailEt;
    private EditText nameEt;
    private EditText passwordEt;
    /**
     * Shows the password rules, and signUp asks it whether the password is acceptable.
     */
    private CustomPasswordCheckingView passwordCheck;

    public static UserLoginFragment newInstance() {
        return new UserLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        subscriptions = new CompositeSubscription();
        View view = inflater.inflate(R.layout.fragment_user_login, container, false);
        emailEt = view.findViewById(R.id.user_login_email_et);
        nameEt = view.findViewById(R.id.user_login_name_et);
        passwordEt = view.findViewById(R.id.user_login_password_et);
        passwordCheck = view.findViewById(R.id.user_login_password_check);
        Button loginBtn = view.findViewById(R.id.user_login_btn);
        View forgotTv = view.findViewById(R.id.user_login_forgot_tv);
        View signUpTv = view.findViewById(R.id.user_login_sign_up_tv);

        // The name field is shown only while creating an account.
        loginBtn.setOnClickListener(v -> {
            // The mode is read from the name field's visibility, which only the sign-up link
            // changes. Until that link is clicked, the button logs in with the trimmed e-mail and
            // the password as typed.
            if (nameEt.getVisibility() == View.VISIBLE) {
                signUp();
            } else {
                call(NetworkService.getInstance(getContext()).loginV2(text(emailEt), passwordEt.getText().toString(),
                        Long.parseLong(getString(R.string.family_id))), this::onLoggedIn);
            }
        });
        // A one-way switch into sign-up mode: it shows the name field and password checker, hides
        // the forgot and sign-up links and relabels the button.
        signUpTv.setOnClickListener(v -> {
            nameEt.setVisibility(View.VISIBLE);
            passwordCheck.setVisibility(View.VISIBLE);
            forgotTv.setVisibility(View.GONE);
            signUpTv.setVisibility(View.GONE);
            loginBtn.setText(R.string.login_create_account);
        });
        forgotTv.setOnClickListener(v -> {
            getMainActivity().setUserEmailTemp(text(emailEt));
            getMainActivity().selectFragment(FragmentOptions.ID_RECOVERY_PASSWORD);
        });

        // A guest may order: the wall let it through to the overview (5) and contact information (12).
        int next = getApplication().getNextFragmentId();
        View guestBtn = view.findViewById(R.id.user_login_guest_btn);
        // Example: a next id of the contact information screen shows the button, while a next id
        // of any other screen hides it.
        guestBtn.setVisibility(next == FragmentOptions.ID_SHOW_NEW_ORDER_FRAGMENT || next == FragmentOptions.ID_CONTACT_INFORMATION_FRAGMENT ? View.VISIBLE : View.GONE);
        guestBtn.setOnClickListener(v -> {
            // Both flags are set before navigating to the remembered next screen.
            getApplication().setGuestWantsMakeOrder(true);
            getApplication().setNeedShowOverviewScreen(true);
            getMainActivity().selectFragment(next);
        });
        return view;
    }

    private void signUp() {
        String email = text(emailEt);
        String password = passwordEt.getText().toString();
        // The checker validates first, and an unacceptable password stops here before any network
        // call.
        passwordCheck.checkPassword(password, true);
        if (!passwordCheck.isPasswordReadyForUse()) {
            return;
        }
        // The existence check runs first and creation second, so an address that is already
        // registered gets an error without createUser being called.
        call(NetworkService.getInstance(getContext()).isEmailExist(email, getString(R.string.family_id)), registered -> {
            if (registered.getAlreadyRegistered()) {
                checkApiCallError(getString(R.string.login_email_registered));
                return;
            }
            // The password is sent as typed, while the e-mail and name are trimmed.
            LoginV2RequestBean bean = new LoginV2RequestBean(email, password, Long.parseLong(getString(R.string.family_id)));
            bean.setName(text(nameEt));
            call(NetworkService.getInstance(getContext()).createUser(bean), this::onLoggedIn);
        });
    }

    private void onLoggedIn(UserInfoBean user) {
        // A response with a false result shows its error, and the user stays on this screen.
        if (!user.getResult()) {
            checkApiCallError(user.getError());
            return;
        }
        // The user is saved before moving on to the next fragment id the application holds.
        ProfileUtils.saveUserByUserLogin2Response(getContext(), user, false, true);
        getMainActivity().selectFragment(getApplication().getNextFragmentId());
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    @Override
    public void onBackButtonPressed() {
        // Back goes to the application's previous fragment id, not the main activity's real
        // previous id that other screens use.
        getMainActivity().selectFragment(getApplication().getPreviousFragmentId());
    }
}
