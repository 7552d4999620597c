/*
 * Builds the settings screen for the main activity. onCreateView inflates the layout, sets fonts
 * and wires each row to an action: emailing feedback, switching fragments through
 * MainActivity.selectFragment, opening the marketing opt-out page, or logging out. Logout first
 * asks for confirmation. If a push registration ID is stored, it sends that ID to the server and
 * clears local user data only after a response arrives; with no ID it clears the data at once. The
 * logout, marketing and card rows are captured in onCreateView and read by the visibility helpers,
 * so those helpers work only once the view exists.
 */
package com.jalnetro.jalnetro.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.activity.MainActivity;
import com.jalnetro.jalnetro.beans.requests.UserBean;
import com.jalnetro.jalnetro.beans.response.UpdateUserInfoResponse;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;
import com.jalnetro.jalnetro.network.NetworkService;
import com.jalnetro.jalnetro.other.AnalyticsHelper;
import com.jalnetro.jalnetro.other.FragmentOptions;
import com.jalnetro.jalnetro.other.IWLogs;
import com.jalnetro.jalnetro.other.IWaiterFonts;
import com.jalnetro.jalnetro.other.MixpanelHelper;
import com.jalnetro.jalnetro.other.ProfileUtils;
import com.jalnetro.jalnetro.other.RemoteConfigUtility;
import com.jalnetro.jalnetro.other.Settings;
import com.jalnetro.jalnetro.other.Util;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MySettingsFragment extends BaseFragment implements OnBackButtonPressedListener {
    private static final String TAG = "MySettingsFragment";

    /**
     * Used as the only recipient in the feedback email's EXTRA_EMAIL.
     */
    public static final String FEEDBACK_EMAIL = "support@ordering.example";
    public static final String SCREEN_NAME = "My Settings";

    /**
     * One opt-out page per environment; goToMarketingSite picks one by matching the API server's
     * start point.
     */
    private static final String STAGING_OPT_OUT_LINK = "https://admin-staging.ordering.example/marketing/opt-out/";
    private static final String QA_OPT_OUT_LINK = "https://admin-qa.ordering.example/marketing/opt-out/";
    private static final String LIVE_OPT_OUT_LINK = "https://admin.ordering.example/marketing/opt-out/";

    /**
     * These rows are fields, not locals, because deleteUserData updates their visibility after
     * logout, long after onCreateView returns.
     */
    private FrameLayout logoutLayout;
    private FrameLayout marketingLayout;
    private FrameLayout settingsCreditCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IWLogs.d(TAG, "onCreateView() called");
        checkRestaurantBean(TAG);
        sendCrashliticLog("MySettingsFragment onCreateView called");

        // A new container is made each time the view is created; the logout request is added to
        // it.
        subscriptions = new CompositeSubscription();

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.my_settings_fragment_layout, container, false);
        ((TextView) view.findViewById(R.id.my_settings_restaurant_info_tv)).setTypeface(IWaiterFonts.get(getActivity()).getRobotoMedium());
        ((TextView) view.findViewById(R.id.my_settings_credit_card_tv)).setTypeface(IWaiterFonts.get(getActivity()).getRobotoMedium());
        ((TextView) view.findViewById(R.id.my_settings_log_out_tv)).setTypeface(IWaiterFonts.get(getActivity()).getRobotoMedium());
        TextView feedbackTv = view.findViewById(R.id.my_profile_send_feedback_tv);
        TextView termsTv = view.findViewById(R.id.my_profile_terms_and_conditions_tv);
        feedbackTv.setTypeface(IWaiterFonts.get(getActivity()).getRobotoMedium());
        termsTv.setTypeface(IWaiterFonts.get(getActivity()).getRobotoMedium());
        FrameLayout sendUsFeedbackLayout = view.findViewById(R.id.my_settings_send_us_feedback);
        FrameLayout termsAndConditionsLayout = view.findViewById(R.id.my_settings_terms_and_conditions);
        FrameLayout restaurantInfoLayout = view.findViewById(R.id.my_settings_restaurant_info);
        FrameLayout myCreditCardsLayout = view.findViewById(R.id.my_settings_my_credit_cards);
        FrameLayout logOutLayout = view.findViewById(R.id.my_settings_log_out);
        logoutLayout = view.findViewById(R.id.my_settings_logout_layout);
        marketingLayout = view.findViewById(R.id.my_settings_marketing);
        settingsCreditCard= view.findViewById(R.id.my_settings_credit_card_fl);

        sendUsFeedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message/rfc822 type narrows the chooser to apps that handle email messages.
                final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { FEEDBACK_EMAIL });
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_feedback_subject));
                emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.settings_feedback_text) + " ");

                // If no app can handle the chooser intent, ActivityNotFoundException is caught and
                // a toast is shown instead of crashing.
                try {
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.settings_email_chooser_title)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), getString(R.string.settings_no_email_clients), Toast.LENGTH_SHORT).show();
                }
            }
        });

        restaurantInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().selectFragment(FragmentOptions.ID_REST_INFO);
            }
        });

        myCreditCardsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().selectFragment(FragmentOptions.ID_ADD_CREDIT_CARD);
            }
        });

        logOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOut();
            }
        });

        termsAndConditionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().selectFragment(FragmentOptions.ID_TERMS_AND_CONDITIONS);
            }
        });

        marketingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMarketingSite();
            }
        });

        // Runs after all lookups because the helpers read the fields set above. When
        // Util.isNeedLogin is true, the logout row is hidden and the marketing row shown;
        // otherwise the reverse.
        setLogoutLayoutVisibility();
        setupMarketingVisibility();
        setMyCardVisibility();
        AnalyticsHelper.getInstance(getActivity()).sendScreenName(SCREEN_NAME);
        MixpanelHelper.getInstance(getContext()).trackScreenNameFirebase(getMainActivity(), SCREEN_NAME);
        return view;
    }

    /**
     * The card row is hidden whenever remote config says the web payment page is used, and shown
     * otherwise. It reads whatever values the FirebaseRemoteConfig singleton currently holds.
     */
    private void setMyCardVisibility() {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        settingsCreditCard.setVisibility(RemoteConfigUtility.shouldShowWebPaymentPage(mFirebaseRemoteConfig) ? View.GONE : View.VISIBLE);
    }

    private void goToMarketingSite() {
        // The opt-out page lives on the admin host of the same environment as the API server
        String link;
        // The order of checks matters: "qa.jalnetro" is tested before "staging". For example, a
        // start point containing only "staging" gets the staging page, and one containing neither
        // gets the live page.
        if (NetworkService.SERVER_START_POINT.contains("qa.jalnetro")) {
            link = QA_OPT_OUT_LINK;
        } else if (NetworkService.SERVER_START_POINT.contains("staging")) {
            link = STAGING_OPT_OUT_LINK;
        } else {
            link = LIVE_OPT_OUT_LINK;
        }
        openLink(link);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.navigation_drawer_settings);
    }

    /**
     * Gives the fragment an empty arguments Bundle; nothing is passed in.
     */
    public static MySettingsFragment newInstance() {
        MySettingsFragment myFragment = new MySettingsFragment();
        Bundle args = new Bundle();
        myFragment.setArguments(args);
        return myFragment;
    }

    private void logOut() {
        AnalyticsHelper.getInstance(getActivity()).sendScreenName("Logout Popup");
        // Only the yes button has a listener, and it starts the logout. Choosing no just closes
        // the dialog, leaving the user logged in.
        Util.showDialog(getString(R.string.settings_logout),
                getString(R.string.settings_logout_msg),
                getMainActivity(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tryRunLogoutRequest();
                    }
                },
                getString(R.string.dialog_btn_yes_cap), null, getString(R.string.dialog_btn_no_cap));
    }

    private void logoutFromFacebook() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Clears the profile, signs out of Facebook, resets the registration-sent flag and wipes
     * settings, then asks the activity to clear app data. Finally it re-evaluates both row
     * visibilities so the screen reflects the new login state.
     */
    private void deleteUserData() {
        Settings settings = new Settings(getMainActivity());

        ProfileUtils.deleteUserData(getActivity());
        logoutFromFacebook();
        settings.setFCMRegistrationIDSended(false);
        settings.clear();
        // The activity can be absent here, for example when the logout response arrives after the
        // fragment was detached. Clearing application data is then skipped.
        if (getMainActivity() != null) {
            getMainActivity().clearAllDataFromApplication();
        }
        setLogoutLayoutVisibility();
        setupMarketingVisibility();
    }

    private void tryRunLogoutRequest() {
        Settings settings = new Settings(getMainActivity());
        if (!TextUtils.isEmpty(settings.getFCMRegistrationID())) {
            UserBean userBean = new UserBean();
            // The stored registration ID is sent as the logout device token through
            // updateUserInfo.
            userBean.setLogoutDeviceToken(settings.getFCMRegistrationID());

            // The request runs on the io scheduler, and results come back on the main thread,
            // because deleteUserData updates views.
            subscriptions.add(NetworkService.getInstance(getContext())
                    .updateUserInfo(userBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UpdateUserInfoResponse>() {
                        @Override public void onCompleted() {}
                        // On a network error onNext never runs, so local data is not deleted and
                        // the user stays logged in; the error is shown.
                        @Override public void onError(Throwable e) {
                            checkApiCallError(e.getMessage());
                        }
                        @Override public void onNext(UpdateUserInfoResponse response) {
                            onUserInfoUpdated(response);
                        }
                    }));
        } else {
            // With no stored registration ID there is nothing to send, so local data is cleared
            // immediately.
            deleteUserData();
        }
    }

    @Override
    public void onBackButtonPressed() {
        IWLogs.d(TAG, "onBackButtonPressed() called");
        // Back always goes to the dish selection screen rather than popping the back stack.
        getMainActivity().selectFragment(FragmentOptions.ID_SELECT_DISHES_FRAGMENT);
    }

    /**
     * Local data is deleted whatever the server answered. A failed result only changes the log
     * level from debug to warning.
     */
    private void onUserInfoUpdated(UpdateUserInfoResponse response) {
        deleteUserData();
        if (response.isResultIsOK()) {
            IWLogs.d(TAG, "Logout request SUCCESS");
        } else {
            IWLogs.w(TAG, "Logout request FAILED");
        }
    }

    private void setLogoutLayoutVisibility() {
        logoutLayout.setVisibility(Util.isNeedLogin(getActivity()) ? View.GONE : View.VISIBLE);
    }

    private void setupMarketingVisibility() {
        marketingLayout.setVisibility(Util.isNeedLogin(getActivity()) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean isDrawerEnabled() {
        // Keeps the navigation drawer available on this screen.
        return true;
    }

    @Override
    protected long getSelectedItem() {
        // Marks the settings entry as the selected drawer item.
        return MainActivity.DRAWER_ITEM_SETTINGS;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Logs view destruction to the crash log, pairing with the message sent in onCreateView.
        sendCrashliticLog("MySettingsFragment onDestroyView called");
    }
}
