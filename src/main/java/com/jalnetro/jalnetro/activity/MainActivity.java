/*
 * Runs the app's screens inside one activity. It builds the toolbar, basket views, navigation
 * drawer and colours from the application's customization bean, then shows
 * DeliveryCollectionFirstFragment as the start screen. The other screens sit in mFragments, which
 * FragmentOptions.initFragmentsList fills and FragmentOptions ids index. selectFragment swaps
 * those screens in, sending the user to login when Util.isNeedLogin holds, and stores previous and
 * next ids on IWaiterApplication. mCurrentFragmentIndex is shared state: -1 means the start
 * screen. Back presses go to the current fragment as an OnBackButtonPressedListener, or finish the
 * task at -1.
 */
package com.jalnetro.jalnetro.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.response.AppCustomizationBean;
import com.jalnetro.jalnetro.fragment.DeliveryCollectionFirstFragment;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;
import com.jalnetro.jalnetro.other.AppCustomizationUtils;
import com.jalnetro.jalnetro.other.FragmentOptions;
import com.jalnetro.jalnetro.other.IWLogs;
import com.jalnetro.jalnetro.other.IWaiterApplication;
import com.jalnetro.jalnetro.other.IWaiterFonts;
import com.jalnetro.jalnetro.other.MixpanelHelper;
import com.jalnetro.jalnetro.other.Util;
import com.jalnetro.jalnetro.views.CustomTextView;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Drawer item identifiers 1 to 5. The click listener matches these values against the position
     * argument of onItemClick.
     */
    public static final int DRAWER_ITEM_NEW_ORDER = 1;
    public static final int DRAWER_ITEM_PROFILE = 2;
    public static final int DRAWER_ITEM_MY_ORDERS = 3;
    public static final int DRAWER_ITEM_MY_FAVOURITES = 4;
    public static final int DRAWER_ITEM_SETTINGS = 5;
    private static String TAG = "MainActivity";
    /**
     * 2 * 60 * 60 * 1000 = 7,200,000 ms, two hours. onResume compares the time since the last
     * onStop against this value.
     */
    private static final long HOUR_TO_RESTART = 2 * 60 * 60 * 1000;
    public FirebaseRemoteConfig remoteConfig;
    /**
     * Indexed directly by FragmentOptions ids, so every id passed to selectFragment must be a
     * valid index into this list.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private CustomTextView appTitle;
    private RelativeLayout basketWithPriceRl;
    private Drawer drawer;
    private ImageButton basketIv;
    private TextView numberOfItems;
    private CustomTextView totalPrice;
    private Toolbar toolbar;
    private ImageView mBurgerIv;
    /**
     * -1 while the start fragment is shown, as set by initStartFragment; otherwise the
     * FragmentOptions id last switched to. Back handling reads it to pick a target.
     */
    private int mCurrentFragmentIndex;
    /**
     * Set true with stopTime in onStop and read in onResume, so no restart check can happen before
     * the first stop.
     */
    private boolean mNeedToRestart;
    private long stopTime;
    private boolean mCountDownEnabled = false;
    private RelativeLayout mainContainer;
    private ProgressBar progressBar;
    private MixpanelHelper mMixpanelHelper;
    private CallbackManager mCallbackManager;
    private String userEmailTemp;
    /**
     * The value mCurrentFragmentIndex held just before the latest selectFragment call. It can be
     * -1.
     */
    private int mRealPreviousFragmentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWLogs.d(TAG, "onCreate() called");
        mMixpanelHelper = MixpanelHelper.getInstance(this);
        mCallbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.main_fragment_activity_layout);
        // progressBar must be found before initDrawerToolbarAndOrderNowFAB, because
        // implementCustomisations tints its drawable.
        progressBar = findViewById(R.id.main_activity_pb);
        mainContainer = findViewById(R.id.containerRl);
        initDrawerToolbarAndOrderNowFAB();
        //init config ImageLoader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        // Configures the global ImageLoader singleton with default settings for this context.
        ImageLoader.getInstance().init(config);
        // Fills mFragments before any selectFragment call can index it.
        FragmentOptions.initFragmentsList(mFragments);
        // Needs mBurgerIv, which initBurgerIcon has set above. Calling it earlier would throw a
        // NullPointerException.
        initStartFragment();
        printKeyHash();
    }

    private void setupColorOfStatusBar() {
        // set color of status bar
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(AppCustomizationUtils.getTopCustomizationColor(getApplicationContext(), getIWApplication().getAppCustomizationBean()));
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs on every resume, so Firebase is initialized and Remote Config is fetched again each
        // time the activity returns to the front.
        FirebaseApp.initializeApp(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // A minimum fetch interval of 0 lets each fetch reach the server instead of being served
        // from the cache.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        // Defaults from the XML resource apply until a fetch has been activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // The outcome is only logged. Other code reads the fetched values through the public
        // remoteConfig field.
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.d(TAG, "Fetch Remote Configuration Succeeded");
            } else {
                Log.d(TAG, "Fetch Remote Configuration Failed");
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes initStartFragment read the new intent's extras through
        // getIntent. Otherwise it would keep passing the first launch's extras.
        setIntent(intent);
        initStartFragment();
        IWLogs.i(TAG, "onNewIntent: " + intent.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(getApplication());
        long actualTime = System.currentTimeMillis();
        // For example, a stop at time t and a resume at t + 7,200,001 ms recreates the activity,
        // while a resume at t + 7,200,000 ms does not.
        if (mNeedToRestart && ((actualTime - stopTime) > HOUR_TO_RESTART)) {
            recreate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mNeedToRestart = true;
        stopTime = System.currentTimeMillis();
    }

    @Override
    public void onBackPressed() {
        onBackButtonPressed();
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        initToolbarBasket();
        setSupportActionBar(toolbar);
    }

    private void initToolbarBasket() {
        basketWithPriceRl = findViewById(R.id.basket_layout);
        // The basket block and item count start hidden. hideBasketViews hides the block again and
        // clears the price text.
        basketWithPriceRl.setVisibility(View.GONE);
        basketIv = findViewById(R.id.select_dishes_shop_basket);
        numberOfItems = findViewById(R.id.select_dishes_number_of_items);
        numberOfItems.setVisibility(View.GONE);
        totalPrice = findViewById(R.id.select_dishes_total_price);
    }

    public void hideBasketViews() {
        basketWithPriceRl.setVisibility(View.GONE);
        totalPrice.setText("");
    }

    private void initDrawer() {
        drawer = new DrawerBuilder(this)
                .withHeader(R.layout.layour_drawer_header)
                .addDrawerItems(initDrawerItems())
                .withOnDrawerItemClickListener(getOnDrawerItemClickListener())
                .build();
    }

    private void initDrawerToolbarAndOrderNowFAB() {
        appTitle = findViewById(R.id.toolbar_title);
        initToolbar();
        initDrawer();
        initBurgerIcon();
        implementCustomisations();
    }

    public void setToolbarVisibility(int visibility) {
        toolbar.setVisibility(visibility);
    }

    public void implementCustomisations() {
        //init customisations view
        AppCustomizationBean appCustomizationBean = getIWApplication().getAppCustomizationBean();
        // Only the toolbar colour depends on the bean and its first gradient colour being set. The
        // text, status-bar, burger and progress-bar colours are applied in every case, and the
        // bean is passed to AppCustomizationUtils as it is.
        if (appCustomizationBean != null && appCustomizationBean.getBackgroundGradientFirst() != null) {
            int color = AppCustomizationUtils.getTopCustomizationColor(getApplicationContext(), appCustomizationBean);
            toolbar.setBackgroundColor(color);
        }
        int textColor = AppCustomizationUtils.getTextColor(getApplicationContext(), getIWApplication().getAppCustomizationBean());
        appTitle.setTextColor(textColor);
        setupColorOfStatusBar();
        // Needs mBurgerIv and progressBar to be assigned already. MULTIPLY blends textColor into
        // the existing drawables rather than replacing them.
        mBurgerIv.getBackground().setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
        progressBar.getIndeterminateDrawable().setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
    }

    private void initBurgerIcon() {
        mBurgerIv = findViewById(R.id.burger_iv);
        // The burger toggles the drawer: it closes it when open and opens it otherwise.
        mBurgerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer.isDrawerOpen()) {
                    drawer.closeDrawer();
                } else {
                    drawer.openDrawer();
                }
            }
        });
    }

    private IDrawerItem[] initDrawerItems() {
        return new IDrawerItem[]{
                initPrimaryDrawerItem(DRAWER_ITEM_NEW_ORDER, R.string.navigation_drawer_order_now, R.drawable.navigation_order_now, R.drawable.navigation_order_now),
                initPrimaryDrawerItem(DRAWER_ITEM_PROFILE, R.string.navigation_drawer_profile, R.drawable.navigation_profile, R.drawable.navigation_profile),
                initPrimaryDrawerItem(DRAWER_ITEM_MY_ORDERS, R.string.navigation_drawer_my_orders, R.drawable.navigation_my_orders, R.drawable.navigation_my_orders),
                initPrimaryDrawerItem(DRAWER_ITEM_MY_FAVOURITES, R.string.navigation_drawer_favourites, R.drawable.navigation_favourites, R.drawable.navigation_favourites),
                initPrimaryDrawerItem(DRAWER_ITEM_SETTINGS, R.string.navigation_drawer_settings, R.drawable.navigation_settings, R.drawable.navigation_settings)
        };
    }

    private PrimaryDrawerItem initPrimaryDrawerItem(long identifier, int name, int icon, int selectedIcon) {
        // The banner colour from the customization bean becomes the text colour of the selected
        // item. Every caller passes the same drawable as both the normal and the selected icon.
        int selectedTextColor = AppCustomizationUtils.getBannerColor(getApplicationContext(), getIWApplication().getAppCustomizationBean());
        return new PrimaryDrawerItem()
                .withIdentifier(identifier)
                .withName(name)
                .withIcon(icon)
                .withSelectedColorRes(R.color.material_drawer_background)
                .withSelectedTextColor(selectedTextColor)
                .withSelectedIcon(selectedIcon)
                .withTypeface(IWaiterFonts.get(getApplicationContext()).getRobotoMedium());
    }

    private Drawer.OnDrawerItemClickListener getOnDrawerItemClickListener() {
        return new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                // The switch compares the clicked position with the DRAWER_ITEM_* constants.
                // Positions that match none of them do nothing.
                switch (position) {
                    case DRAWER_ITEM_NEW_ORDER:
                        selectFragment(FragmentOptions.ID_SELECT_DISHES_FRAGMENT);
                        break;
                    case DRAWER_ITEM_PROFILE:
                        selectFragment(FragmentOptions.ID_MY_PROFILE);
                        break;
                    case DRAWER_ITEM_MY_ORDERS:
                        selectFragment(FragmentOptions.ID_SHOW_MY_ORDERS_FRAGMENT);
                        break;
                    case DRAWER_ITEM_MY_FAVOURITES:
                        selectFragment(FragmentOptions.ID_MY_FAVOURITES_FRAGMENT);
                        break;

                    case DRAWER_ITEM_SETTINGS:
                        selectFragment(FragmentOptions.ID_MY_SETTINGS);
                        break;

                    default:
                        break;
                }
                // Returning false leaves the drawer library's default post-click behaviour in
                // place.
                return false;
            }
        };
    }

    public Drawer getDrawer() {
        return drawer;
    }

    public IWaiterApplication getIWApplication() {
        return (IWaiterApplication) getApplication();
    }

    /**
     * Logs the SHA hash of each signature of the package.
     */
    private void printKeyHash() {
        try {
            // Any failure is swallowed.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // Each signature gets its own digest, so the hashes do not mix. Each one is logged
                // as Base64 text.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                IWLogs.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {

        }
    }

    public void showProgressBar() {
        // INVISIBLE keeps the content's layout space while the customized background and spinner
        // show. hideProgressBar reverses this and resets the container to white.
        findViewById(R.id.content_container).setVisibility(View.INVISIBLE);
        AppCustomizationUtils.implementBackground(getApplicationContext(), getIWApplication().getAppCustomizationBean(), mainContainer);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.INVISIBLE);
        findViewById(R.id.content_container).setVisibility(View.VISIBLE);
        mainContainer.setBackgroundColor(Color.WHITE);
    }

    private void initStartFragment() {
        // The burger menu is hidden on the start screen and reappears only when selectFragment
        // opens the select-dishes screen.
        mBurgerIv.setVisibility(View.GONE);
        Fragment startFragment = new DeliveryCollectionFirstFragment();
        // Launch or notification extras reach the start fragment as its arguments.
        startFragment.setArguments(getIntent().getExtras());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_container, startFragment);
        // commitNow applies the replacement at once and without a back-stack entry, so the start
        // screen is the base that later screens stack on.
        fragmentTransaction.commitNow();
        // -1 tells callOnBackButtonPressedActionInChild to finish the task instead of calling a
        // fragment.
        mCurrentFragmentIndex = -1;
    }

    public void selectFragment(int fragmentPositionToSwitch) {
        IWLogs.e(TAG, "fragment to switch= " + mCurrentFragmentIndex);

        // Only the select-dishes screen shows the burger and pans the window for the keyboard.
        // Every other screen hides the basket and burger and resizes for the keyboard.
        if (fragmentPositionToSwitch != FragmentOptions.ID_SELECT_DISHES_FRAGMENT) {
            hideBasketViews();
            mBurgerIv.setVisibility(View.GONE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            mBurgerIv.setVisibility(View.VISIBLE);
        }


        // && binds tighter than ||. So contact information counts only when the guest does not
        // want to order, and the new-order screen only when no overview screen is needed. For
        // example, a user who must log in and opens the profile goes to ID_USER_LOGIN_FRAGMENT.
        if (Util.isNeedLogin(this) &&
                (fragmentPositionToSwitch == FragmentOptions.ID_MY_PROFILE ||
                        fragmentPositionToSwitch == FragmentOptions.ID_SHOW_MY_ORDERS_FRAGMENT ||
                        fragmentPositionToSwitch == FragmentOptions.ID_MY_FAVOURITES_FRAGMENT ||
                        fragmentPositionToSwitch == FragmentOptions.ID_ADD_CREDIT_CARD ||
                        fragmentPositionToSwitch == FragmentOptions.ID_CONTACT_INFORMATION_FRAGMENT && !getIWApplication().isGuestWantsMakeOrder() ||
                        (fragmentPositionToSwitch == FragmentOptions.ID_SHOW_NEW_ORDER_FRAGMENT) && !getIWApplication().isNeedShowOverviewScreen())) {
            // Sets the screen to return to: new order for the new-order and contact screens,
            // settings for add-card, and select dishes for everything else.
            if(fragmentPositionToSwitch == FragmentOptions.ID_SHOW_NEW_ORDER_FRAGMENT || fragmentPositionToSwitch == FragmentOptions.ID_CONTACT_INFORMATION_FRAGMENT) {
                getIWApplication().setPreviousFragmentId(FragmentOptions.ID_SHOW_NEW_ORDER_FRAGMENT);
            } else {
                getIWApplication().setPreviousFragmentId(fragmentPositionToSwitch == FragmentOptions.ID_ADD_CREDIT_CARD ? FragmentOptions.ID_MY_SETTINGS : FragmentOptions.ID_SELECT_DISHES_FRAGMENT);
            }
            // remember the requested screen and switch to position 2 instead
            getIWApplication().setNextFragmentId(fragmentPositionToSwitch);
            fragmentPositionToSwitch = FragmentOptions.ID_USER_LOGIN_FRAGMENT;
        } else if (fragmentPositionToSwitch == FragmentOptions.ID_ADD_CREDIT_CARD) {
            getIWApplication().setPreviousFragmentId(mCurrentFragmentIndex == FragmentOptions.ID_SELECT_PAYMENT_METHOD ? FragmentOptions.ID_SELECT_PAYMENT_METHOD : FragmentOptions.ID_MY_SETTINGS);
            getIWApplication().setNextFragmentId(mCurrentFragmentIndex == FragmentOptions.ID_SELECT_PAYMENT_METHOD ? FragmentOptions.ID_CVV : FragmentOptions.ID_MY_SETTINGS);
        }


        // The id is used as a list index, so an id outside mFragments throws
        // IndexOutOfBoundsException before any state changes.
        Fragment fragment = mFragments.get(fragmentPositionToSwitch);
        replaceFragment(fragment);
        // The previous id is saved before the current one is overwritten. This order is needed, or
        // both would hold the new id.
        mRealPreviousFragmentId = mCurrentFragmentIndex;
        mCurrentFragmentIndex = fragmentPositionToSwitch;
        IWLogs.d(TAG, "fragment changing = " + fragmentPositionToSwitch);
    }

    private void replaceFragment(Fragment fragment) {
        // Skipped while the activity is finishing. Each switch goes on the back stack, and
        // commitAllowingStateLoss lets it run even after the state has been saved.
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    .addToBackStack(null)
                    .replace(R.id.content_container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    private void onBackButtonPressed() {
        // An open drawer takes the back press first, so a fragment only sees it when the drawer is
        // closed.
        if (drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else {
            callOnBackButtonPressedActionInChild();

        }
    }

    private void callOnBackButtonPressedActionInChild() {
        try {
            // At -1, finishAffinity closes this activity and the activities below it in the same
            // task.
            if (mCurrentFragmentIndex != -1) {
                ((OnBackButtonPressedListener) mFragments.get(mCurrentFragmentIndex)).onBackButtonPressed();
            } else {
                finishAffinity();
            }
        } catch (Exception e) {
            IWLogs.e(TAG, "This fragment doesn't implemented OnBackButtonPressedListener interface");
            e.printStackTrace();
        }
    }

    public int getRealPreviousFragmentId() {
        return mRealPreviousFragmentId;
    }

    public List<Fragment> getFragments() {
        return mFragments;
    }

    public void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    public boolean isCountDownEnabled() {
        return mCountDownEnabled;
    }

    public void setCountDownEnabled(boolean countDownEnabled) {
        mCountDownEnabled = countDownEnabled;
    }

    public CallbackManager getCallbackManager() {
        return mCallbackManager;
    }

    public void clearAllDataFromApplication() {
        // Resets the order state on the shared IWaiterApplication instance to fixed values. The
        // ASAP choice is left true and the pickup hour and minute are left at -1; menus, payment,
        // address and delivery fields are left null.
        IWaiterApplication.getInstance().setOrderedMenu(null);
        IWaiterApplication.getInstance().getOrderedIds().clear();
        IWaiterApplication.getInstance().setAdditionalInfo("");
        IWaiterApplication.getInstance().setZeroQuantityInMenu();
        IWaiterApplication.getInstance().setWantDelivery(false);
        IWaiterApplication.getInstance().setUserPressChooseTimeButton(false);
        IWaiterApplication.getInstance().setUserPressAssapButton(true);
        IWaiterApplication.getInstance().setWantTakeaway(false);
        IWaiterApplication.getInstance().setPickUpHour(-1);
        IWaiterApplication.getInstance().setPickUpMinute(-1);
        IWaiterApplication.getInstance().setRestaurantMenu(null);
        IWaiterApplication.getInstance().setMethod(null);
        IWaiterApplication.getInstance().setPaymentMethodToken(null);
        IWaiterApplication.getInstance().setUserAddressesBean(null);
        IWaiterApplication.getInstance().setDeliveryName(null);
        IWaiterApplication.getInstance().setDeliveryAreasPostCode(null);
    }

    public void setCurrentFragmentIndex(int currentFragmentIndex) {
        // Changes which fragment receives back presses without any transaction. Setting -1 makes
        // the next back press finish the task.
        this.mCurrentFragmentIndex = currentFragmentIndex;
    }

    public View getContainerView() {
        return findViewById(R.id.myCoordinatorLayout);
    }

    public CustomTextView getAppTitle() {
        return appTitle;
    }

    public RelativeLayout getBasketWithPriceRl() {
        return basketWithPriceRl;
    }

    public ImageButton getBasketIv() {
        return basketIv;
    }

    public TextView getNumberOfItems() {
        return numberOfItems;
    }

    public CustomTextView getTotalPrice() {
        return totalPrice;
    }

    public String getUserEmailTemp() {
        return userEmailTemp;
    }


    public void setUserEmailTemp(String userEmailTemp) {
        this.userEmailTemp = userEmailTemp;
    }
}
