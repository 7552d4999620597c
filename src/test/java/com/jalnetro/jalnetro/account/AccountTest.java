/*
 * Exercises the account screens end to end through MainActivity against the shared backend: each
 * test makes its own user, drives fields and buttons by id, then checks the shown fragment,
 * toasts, the profile data stored on the device and what the server now holds. Clicks settle the
 * looper, while waitUntil covers results that arrive later from network threads. Server state is
 * read back through NetworkService with blocking calls that use the token the app stored, and
 * backend.received holds the last body sent to each endpoint.
 */
package com.jalnetro.jalnetro.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.jalnetro.jalnetro.AppTest;
import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.UserInfoBean;
import com.jalnetro.jalnetro.fragment.AddCreditCardFragment;
import com.jalnetro.jalnetro.fragment.ChangePasswordFragment;
import com.jalnetro.jalnetro.fragment.ContactInformationFragment;
import com.jalnetro.jalnetro.fragment.DeleteProfileFragment;
import com.jalnetro.jalnetro.fragment.DeliveryCollectionFirstFragment;
import com.jalnetro.jalnetro.fragment.MyProfileFragment;
import com.jalnetro.jalnetro.fragment.MySettingsFragment;
import com.jalnetro.jalnetro.fragment.PasswordRecoveryFragment;
import com.jalnetro.jalnetro.fragment.RestaurantInfoFragment;
import com.jalnetro.jalnetro.fragment.SendDeviceTokenSuccessListener;
import com.jalnetro.jalnetro.fragment.TermsAndConditionsFragment;
import com.jalnetro.jalnetro.fragment.UserLoginFragment;
import com.jalnetro.jalnetro.network.NetworkService;
import com.jalnetro.jalnetro.other.IWaiterApplication;
import com.jalnetro.jalnetro.other.ProfileUtils;
import com.jalnetro.jalnetro.other.Settings;
import com.jalnetro.jalnetro.other.Util;
import com.jalnetro.jalnetro.views.CustomPasswordCheckingView;
import com.jalnetro.jalnetro.views.CustomReOptInReminderView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;

/** Login, sign-up, password reset, profile, profile deletion and settings, driven through MainActivity. */
public class AccountTest extends AppTest {

    /**
     * A fresh address per test, from System.nanoTime(), because the backend outlives single tests
     * and registration rejects an email already taken.
     */
    private String newUser() {
        String email = "acc" + System.nanoTime() + "@test.dk";
        backend.addUser(email, "secret123", "Ann Berg");
        return email;
    }

    /**
     * Sets text without settling; the click that follows runs the looper.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits until the latest toast has exactly this text, since the request behind it answers on
     * another thread.
     */
    private void toast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Confirms the newest AlertDialog by its positive button.
     */
    private void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The same fields and button also submit a sign-up once the screen is in sign-up mode, as the
     * sign-up test uses it.
     */
    private void logIn(String email, String password) {
        type(R.id.user_login_email_et, email);
        type(R.id.user_login_password_et, password);
        click(R.id.user_login_btn);
    }

    /** What the server says of the account, asked with the token the app stored. */
    private UserInfoBean serverUser() {
        // Blocks on the first emitted value, so the test fails if the call errors.
        return NetworkService.getInstance(activity).getUserInfo().toBlocking().first();
    }

    private boolean canLogIn(String email, String password) {
        return NetworkService.getInstance(activity).loginV2(email, password, 1).toBlocking().first().getResult();
    }

    @Test
    public void loginWallLetsAGuestOrderOrLogsInToTheRememberedScreen() {
        start();
        String email = newUser();
        // Index 12 shows the login wall with a guest button; choosing guest sets the guest flag
        // and moves on to contact information.
        assertTrue(open(12) instanceof UserLoginFragment);
        click(R.id.user_login_guest_btn);
        assertTrue(IWaiterApplication.getInstance().isGuestWantsMakeOrder());
        assertTrue(current() instanceof ContactInformationFragment);

        // Index 9 shows the wall without a guest option and, after a correct login, lands on the
        // profile showing the email.
        assertTrue(open(9) instanceof UserLoginFragment);
        assertFalse(activity.findViewById(R.id.user_login_guest_btn).isShown());
        logIn(email, "secret124");
        toast("Wrong e-mail or password");
        assertTrue(current() instanceof UserLoginFragment);
        logIn(email, "secret123");
        waitUntil(() -> current() instanceof MyProfileFragment && screenText().contains(email));
    }

    @Test
    public void signUpNeedsAStrongPasswordAndANewEmail() {
        start();
        String taken = newUser(), email = "new" + System.nanoTime() + "@test.dk";
        open(9);
        click(R.id.user_login_sign_up_tv);
        type(R.id.user_login_name_et, "Bo Ny");
        logIn(email, "short");
        assertFalse(((CustomPasswordCheckingView) activity.findViewById(R.id.user_login_password_check)).isPasswordReadyForUse());
        // A weak password stops the form before the server is asked whether the email exists;
        // String.valueOf turns a missing entry into "null", so this also holds when no such
        // request was made yet.
        assertFalse(String.valueOf(backend.received.get("User/IsEmailRegistered")).contains(email));

        logIn(taken, "secret123");
        toast(activity.getString(R.string.login_email_registered));
        // The taken email is checked with familyId "1" and refused with the registered-email
        // toast.
        JsonObject query = backend.received.get("User/IsEmailRegistered").getAsJsonObject();
        assertEquals(taken, query.get("email").getAsString());
        assertEquals("1", query.get("familyId").getAsString());

        logIn(email, "secret123");
        waitUntil(() -> current() instanceof MyProfileFragment);
        // The name typed in sign-up mode reached the server, and the email is saved on the device.
        assertEquals("Bo Ny", serverUser().getName());
        assertEquals(email, ProfileUtils.getProfileEmail(activity));
    }

    @Test
    public void forgottenPasswordIsResetWithTheEmailedCode() {
        start();
        String email = newUser();
        open(9);
        type(R.id.user_login_email_et, email);
        click(R.id.user_login_forgot_tv);
        assertTrue(current() instanceof PasswordRecoveryFragment);
        // The email typed on the login screen is carried into the recovery form.
        assertEquals(email, text(R.id.password_recovery_email_et));
        click(R.id.password_recovery_send_btn);
        waitUntil(() -> current() instanceof ChangePasswordFragment);

        // A code with an extra character is refused; the right code with a weak password is held
        // back by the check view; only both together log the user in with the new password.
        type(R.id.change_password_code_et, "x" + backend.resetCode(email));
        type(R.id.change_password_new_et, "newpass42");
        click(R.id.change_password_btn);
        toast("The code is not valid");
        type(R.id.change_password_code_et, backend.resetCode(email));
        type(R.id.change_password_new_et, "newpass");
        click(R.id.change_password_btn);
        assertFalse(((CustomPasswordCheckingView) activity.findViewById(R.id.change_password_check)).isPasswordReadyForUse());
        type(R.id.change_password_new_et, "newpass42");
        click(R.id.change_password_btn);
        waitUntil(() -> current() instanceof MyProfileFragment);
        assertFalse(Util.isNeedLogin(activity));
        // Afterwards the new password works on the server and the old one does not.
        assertTrue(canLogIn(email, "newpass42"));
        assertFalse(canLogIn(email, "secret123"));
    }

    @Test
    public void profileLoadsSavesAndChangesOptInsAndPassword() {
        start();
        String email = newUser();
        open(9);
        logIn(email, "secret123");
        // Waits until the form shows the name loaded from the server before editing it.
        waitUntil(() -> current() instanceof MyProfileFragment && text(R.id.my_profile_name_et).equals("Ann Berg"));
        type(R.id.my_profile_phone_et, "12345678");
        click(R.id.my_profile_save_btn);
        waitUntil(() -> ProfileUtils.getProfilePhone(activity).equals("12345678"));
        assertEquals("12345678", serverUser().getPhone());

        CustomReOptInReminderView top = activity.findViewById(R.id.custom_reoptin_reminder_view_top);
        CustomReOptInReminderView bottom = activity.findViewById(R.id.custom_reoptin_reminder_view_bottom);
        // The two reminder views share state: opting into SMS from the bottom one saves it on the
        // device and on the server, leaves email off and hides the SMS row in the top one.
        bottom.getSmsSwitch().performClick();
        waitUntil(() -> ProfileUtils.isWishToBeContactedBySMS(activity));
        assertTrue(serverUser().getOptInOptions().getSms());
        assertFalse(serverUser().getOptInOptions().getEmail());
        assertEquals("Ann Berg", serverUser().getName()); // sent as a PATCH: the empty fields are kept
        assertFalse(top.findViewById(R.id.smsLl).isShown());
        // Switching email on from the top view is mirrored in the bottom view's switch.
        top.getEmailSwitch().performClick();
        waitUntil(() -> bottom.getEmailSwitch().isChecked());
        assertTrue(serverUser().getOptInOptions().getEmail());

        click(R.id.change_password_tv);
        // Opening the password change from the profile makes the server issue a reset code, which
        // is waited for before it is typed.
        waitUntil(() -> current() instanceof ChangePasswordFragment && !backend.resetCode(email).isEmpty());
        type(R.id.change_password_code_et, backend.resetCode(email));
        type(R.id.change_password_new_et, "changed77");
        click(R.id.change_password_btn);
        waitUntil(() -> current() instanceof MyProfileFragment);
        assertTrue(canLogIn(email, "changed77"));
    }

    @Test
    public void deleteProfileRemovesTheAccountAndLocalData() {
        start();
        String email = newUser();
        open(9);
        logIn(email, "secret123");
        waitUntil(() -> current() instanceof MyProfileFragment);
        click(R.id.delete_profile_tv);
        assertTrue(current() instanceof DeleteProfileFragment);
        // The backend hands out the password the deletion form expects for this user; a wrong one
        // leaves the account able to log in.
        String password = backend.deletionPassword(email);
        type(R.id.delete_profile_password_et, "x" + password);
        click(R.id.delete_profile_btn);
        toast("The password is not valid");
        assertTrue(canLogIn(email, "secret123"));
        type(R.id.delete_profile_password_et, password);
        click(R.id.delete_profile_btn);
        // Deletion returns to the start screen, logged out, with the stored email emptied, and the
        // server no longer accepts the login.
        waitUntil(() -> current() instanceof DeliveryCollectionFirstFragment);
        assertTrue(Util.isNeedLogin(activity));
        assertEquals("", ProfileUtils.getProfileEmail(activity));
        assertFalse(canLogIn(email, "secret123"));
    }

    @Test
    public void settingsEntriesAndLogout() throws IOException {
        start();
        String email = newUser();
        // Simulates the push token arriving on the start screen fragment, which marks the token as
        // sent.
        new SendDeviceTokenSuccessListener((DeliveryCollectionFirstFragment) current()).onSuccess("push-" + email);
        settle();
        assertTrue(new Settings(activity).isFCMRegistrationIDSended());
        open(9);
        logIn(email, "secret123");
        waitUntil(() -> current() instanceof MyProfileFragment);
        assertTrue(open(7) instanceof MySettingsFragment);
        assertFalse(activity.findViewById(R.id.my_settings_marketing).isShown());
        click(R.id.my_settings_send_us_feedback);
        // Feedback starts a chooser whose wrapped intent addresses FEEDBACK_EMAIL.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{MySettingsFragment.FEEDBACK_EMAIL}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        click(R.id.my_settings_terms_and_conditions);
        assertTrue(current() instanceof TermsAndConditionsFragment);
        // Each entry leaves settings, so index 7 reopens it before the next one.
        open(7);
        click(R.id.my_settings_restaurant_info);
        assertTrue(current() instanceof RestaurantInfoFragment);
        open(7);
        click(R.id.my_settings_my_credit_cards);
        assertTrue(current() instanceof AddCreditCardFragment);
        open(7);

        // offline: the failed logout is shown and nothing is erased
        int closed;
        // Binding port 0 gets a free port, which is closed again when the try ends, so requests to
        // it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        useServer("http://127.0.0.1:" + closed + "/api/");
        click(R.id.my_settings_log_out);
        yes();
        // The shown error names the refused port, and the user stays logged in.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(":" + closed));
        assertFalse(Util.isNeedLogin(activity));
        useServer(backend.url());

        click(R.id.my_settings_log_out);
        // Logout waits for the confirmation dialog; nothing changes before yes().
        assertFalse(Util.isNeedLogin(activity));
        yes();
        waitUntil(() -> Util.isNeedLogin(activity));
        // The logout request carries the stored push token, which is then erased on the device.
        assertEquals("push-" + email, backend.received.get("User/UpdateUserInfo").getAsJsonObject().get("logoutDeviceToken").getAsString());
        assertEquals("", new Settings(activity).getFCMRegistrationID());
        assertTrue(Util.isNeedLogin(activity));
        // Logged out, the logout row hides and the marketing entry, hidden while logged in,
        // appears and opens an ACTION_VIEW intent.
        assertFalse(activity.findViewById(R.id.my_settings_logout_layout).isShown());
        click(R.id.my_settings_marketing);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // The drawer item selected here leads to the login wall once logged out.
        activity.getDrawer().setSelection(2, true);
        settle();
        assertTrue(current() instanceof UserLoginFragment);
    }
}
