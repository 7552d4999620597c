/*
 * Lets the user view, remove and add a stored payment card, or, when a remote-config flag is set,
 * pay for the current order on a server-rendered page shown in a WebView. On the native path, init
 * wires the views, fetches the stored card from the server and shows its last four digits from
 * preferences. Adding a card validates the fields, fetches a Braintree client token, tokenizes the
 * card through a BraintreeFragment, receives the nonce in onPaymentMethodNonceCreated and posts it
 * with the card number and expiry to the server. Card scans go through card.io and come back via
 * onActivityResult to fill the same fields. On the web path a background thread POSTs the order as
 * JSON, copies the response cookies into the WebView and loads the returned HTML, whose outcome
 * arrives as a navigation to a payment-scheme URL.
 */
package com.jalnetro.jalnetro.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.cardform.view.CardEditText;
import com.braintreepayments.cardform.view.ExpirationDateEditText;
import com.google.gson.Gson;
import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.NewOrderBean;
import com.jalnetro.jalnetro.beans.response.AppCustomizationBean;
import com.jalnetro.jalnetro.beans.response.CreditCardBean;
import com.jalnetro.jalnetro.beans.response.RemoveCreditCardBean;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;
import com.jalnetro.jalnetro.models.BraintreeClientToken;
import com.jalnetro.jalnetro.models.PaymentMethod;
import com.jalnetro.jalnetro.network.NetworkService;
import com.jalnetro.jalnetro.other.AnalyticsHelper;
import com.jalnetro.jalnetro.other.AppCustomizationUtils;
import com.jalnetro.jalnetro.other.FragmentOptions;
import com.jalnetro.jalnetro.other.IWLogs;
import com.jalnetro.jalnetro.other.IWaiterFonts;
import com.jalnetro.jalnetro.other.MixpanelHelper;
import com.jalnetro.jalnetro.other.OrderUtils;
import com.jalnetro.jalnetro.other.PaymentUtility;
import com.jalnetro.jalnetro.other.ProfileUtils;
import com.jalnetro.jalnetro.other.RemoteConfigUtility;
import com.jalnetro.jalnetro.other.Util;

import io.card.payment.CardIOActivity;
import io.card.payment.CardType;
import io.card.payment.CreditCard;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Besides back-button handling, the class receives Braintree's nonce and error callbacks, but only
 * while setBraintreeFragment has registered it as a listener; onStop unregisters it and drops the
 * BraintreeFragment.
 */
public class AddCreditCardFragment extends BaseFragment implements OnBackButtonPressedListener,
        PaymentMethodNonceCreatedListener, BraintreeErrorListener {

    public static final String SCREEN_NAME = "Card Settings";
    private static final String TAG = AddCreditCardFragment.class.getSimpleName();
    private static final int MY_SCAN_REQUEST_CODE = 100;
    /**
     * Keyed by card.io card-type display names; the static block below fills it once with two
     * entries and nothing else in this class writes to it.
     */
    private static final HashMap<String, String> cardTypes = new HashMap<>();
    private TextView currentCreditCardTextView;
    private TextView addCreditCardTextView;
    private TextView creditCardNumberTextView;
    private TextView expirationDateTextView;
    private TextView doItEasyWayTextView;
    private CardEditText currentCreditCardEditText;
    private CardEditText addCreditCardEditText;
    private ExpirationDateEditText expirationEditText;
    private Button removeCard;
    private Button addCard;
    private BraintreeFragment braintreeFragment;
    private FrameLayout scanMyCardLayout;
    private Button scanMyCreditCard;
    /**
     * Set to true only by onCreditCardScanned; the text watcher on the card-number field resets it
     * to false whenever an edit inserts one or more characters.
     */
    private boolean mCreditCardScanned = false;

    static {
        cardTypes.put(CardType.VISA.name, "visa");
        cardTypes.put(CardType.MASTERCARD.name, "master-card");
    }

    public static AddCreditCardFragment newInstance() {
        AddCreditCardFragment fragment = new AddCreditCardFragment();
        // An empty arguments bundle is attached so the fragment always has non-null arguments.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AnalyticsHelper.getInstance(getActivity()).sendScreenName(SCREEN_NAME);
        MixpanelHelper.getInstance(getContext()).trackScreenNameFirebase(getMainActivity(), SCREEN_NAME);
        checkRestaurantBean(TAG);
        // The subscription container must exist before onActivityCreated runs init, because
        // getCreditCard adds its network subscription to it.
        subscriptions = new CompositeSubscription();
        sendCrashliticLog(TAG + " " + "onCreateView called");
        return inflater.inflate(R.layout.fragment_add_credit_card, container, false);
    }

    private ConstraintLayout cardPayment;
    private WebView paymentWebView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // init runs here because onCreateView has already returned the inflated layout, so getView
        // in initViews returns it.
        init();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // handleScanResult checks the request code itself, so results for other requests pass
        // through without effect.
        handleScanResult(requestCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
        // Wiping the number and expiry on pause means entered card data is not left in the fields
        // when the user comes back.
        clearEditText();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering on stop keeps a late nonce or error from reaching this fragment after it
        // is no longer visible.
        removeBraintreeListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        sendCrashliticLog(TAG + " " + "onDestroyView called");
    }

    @Override
    protected String getTitle() {
        return getString(R.string.navigation_drawer_credit_card);
    }

    @Override
    protected boolean isDrawerEnabled() {
        // The drawer is offered only when this screen was reached from the settings screen.
        return getApplication().getPreviousFragmentId() == FragmentOptions.ID_MY_SETTINGS;
    }

    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        // The nonce comes from Card.tokenize in tokenize, which runs once a client token has
        // arrived.
        sendAddCreditCardRequest(paymentMethodNonce.getNonce());
    }

    @Override
    public void onBackButtonPressed() {
        // When reached from payment-method selection, back jumps to the new-order screen;
        // otherwise it returns to whichever fragment id the application recorded as previous.
        if (getApplication().getPreviousFragmentId() == FragmentOptions.ID_SELECT_PAYMENT_METHOD)
            getMainActivity().selectFragment(FragmentOptions.ID_SHOW_NEW_ORDER_FRAGMENT);

        else
            getMainActivity().selectFragment(getApplication().getPreviousFragmentId());
        AnalyticsHelper.getInstance(getActivity()).logEvent("Credit Card Payment", "Navigation", "Go back");
    }

    private void init() {
        // initViews must run first because every later step reads the fields it assigns;
        // getCreditCard and the remaining setup run on both the web and native paths.
        initViews();
        adjustViews();
        setTypeFace();
        setListeners();
        checkCanReadCardWithCamera();
        getCreditCard();
        implementCustomizations();
    }

    private void implementCustomizations() {
        AppCustomizationBean appCustomizationBean = getApplication().getAppCustomizationBean();

        // The add button and the scan layout take the customization colour as a SRC_IN filter over
        // their background drawables, so the drawable's shape stays and only its colour changes.
        addCard.getBackground().setColorFilter(AppCustomizationUtils.getTopCustomizationColor(getContext(),appCustomizationBean), PorterDuff.Mode.SRC_IN);
        addCard.setTextColor(AppCustomizationUtils.getTextColor(getContext(),appCustomizationBean));
        scanMyCardLayout.getBackground().setColorFilter(AppCustomizationUtils.getTopCustomizationColor(getContext(),appCustomizationBean), PorterDuff.Mode.SRC_IN);
    }

    private void initViews() {
        View view = getView();
        if (view != null){
            currentCreditCardTextView = view.findViewById(R.id.fragment_add_credit_card_current_cc_text_view);
            addCreditCardTextView = view.findViewById(R.id.add_credit_card_add_credit_card_text_view);
            creditCardNumberTextView = view.findViewById(R.id.fragment_add_cc_add_cc_text_view);
            expirationDateTextView = view.findViewById(R.id.add_cc_fragment_expiration_date_text_view);
            doItEasyWayTextView = view.findViewById(R.id.add_credit_card_fragment_do_it_easy_way_text_view);
            currentCreditCardEditText = view.findViewById(R.id.fragment_add_cc_current_cc_edit_text);
            addCreditCardEditText = view.findViewById(R.id.fragment_add_cc_add_cc_edit_text);
            expirationEditText = view.findViewById(R.id.add_credit_card_expiration_date_edit_text);
            removeCard = view.findViewById(R.id.add_credit_card_remove_card);
            addCard = view.findViewById(R.id.add_credit_card_fragment_add_cc_button);
            scanMyCreditCard = view.findViewById(R.id.add_cc_fragment_scan_my_credit_card_button);
            scanMyCardLayout = view.findViewById(R.id.add_cc_fragment_scan_my_credit_card_layout);
            paymentWebView = view.findViewById(R.id.paymentWebView);
            cardPayment = view.findViewById(R.id.cardPayment);
        }
        // The remote-config flag picks the path: the web path hides the native form and removes
        // the toolbar, which showToolbar restores once the page reports a result or fails to load.
        if (RemoteConfigUtility.shouldShowWebPaymentPage(getMainActivity().remoteConfig)) {
            paymentWebView.setVisibility(View.VISIBLE);
            cardPayment.setVisibility(View.GONE);
            showWebPaymentPage();
            removeToolbar();
        }
        else {
            paymentWebView.setVisibility(View.GONE);
            cardPayment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The page is fetched with a separate HTTP client, not by the WebView, so the order JSON and
     * the authorization header can be sent in a POST.
     */
    private void showWebPaymentPage() {
        String path = getApplication().getMobilePaymentPageUrl();
        paymentWebView.getSettings().setJavaScriptEnabled(true);

        // Every navigation the page attempts is intercepted; only URLs starting with the payment
        // scheme are acted on, and those carry the outcome in their query parameters.
        paymentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(PaymentUtility.PAYMENT_SCHEME)) {
                    showToolbar();
                    paymentWebView.setVisibility(View.GONE);

                    Uri uri = Uri.parse(url);

                    String status = uri.getQueryParameter(PaymentUtility.STATUS);

                    // For a payment-scheme URL whose status parameter is "failed", the error
                    // parameter is shown in a dialog and back navigation runs; for "successful"
                    // the order data is cleared and the thank-you screen opens; any other status
                    // only restores the toolbar and hides the WebView.
                    if (status.equals("failed")) {
                        String errorMessage = uri.getQueryParameter(PaymentUtility.ERROR);
                        showPaymentErrorDialog(errorMessage);
                        onBackButtonPressed();
                    }

                    if (status.equals("successful")) {
                        OrderUtils.orderWasCreatedClearData(getApplication());

                        getMainActivity().selectFragment(FragmentOptions.ID_THANK_YOU_FOR_ORDER_FRAGMENT);
                    }
                    return true;
                }
                // Returning true for other URLs too means the WebView never navigates on its own
                // after the first load.
                return true;
            }
        });

        // A dedicated cookie store is attached through the context so the cookies the server sets
        // on this POST can be read afterwards and copied into the WebView.
        HttpClient httpClient = new DefaultHttpClient();
        CookieStore cookieStore = new BasicCookieStore();
        HttpContext httpContext = new BasicHttpContext();
        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

        // The request URL is the payment page path followed by the return-URL constant and a
        // payment-scheme address ending in "result", the same scheme the WebView client watches
        // for.
        HttpPost httpPost = new HttpPost(path + PaymentUtility.RETURN_URL + PaymentUtility.PAYMENT_SCHEME + "result");

        // The request carries the profile token in the authorization header and the current order,
        // serialized by getOrderModel, as a JSON body.
        httpPost.addHeader(PaymentUtility.OYY_AUTHORIZATION, ProfileUtils.getProfileIWaiterToken(getContext()));
        httpPost.addHeader(PaymentUtility.CONTENT_TYPE, "application/json");
        StringEntity entity = null;
        try {
            // If UTF-8 encoding were refused, the entity would stay null and the POST would go out
            // with no body.
            entity = new StringEntity(getOrderModel(), HTTP.UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        httpPost.setEntity(entity);

        // The Handler is created here on the main thread, since init runs from onActivityCreated,
        // so results posted to it touch the WebView on the UI thread.
        Handler handler = new Handler();
        // The request runs on its own thread because Android does not allow network calls on the
        // main thread.
        new Thread(() -> {
            BasicResponseHandler responseHandler = new BasicResponseHandler();
            try {
                HttpResponse response = httpClient.execute(httpPost, httpContext);
                    // Hand the session cookies from the POST over to the WebView
                    List<Cookie> cookies = cookieStore.getCookies();
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);

                    for (int i = 0; i < cookies.size(); i++) {
                        Cookie cookie = cookies.get(i);
                        // Each cookie is set for the page path as "name=value", so a cookie named
                        // session with value abc becomes "session=abc"; flush then writes them out
                        // before the page loads and sends its own requests.
                        cookieManager.setCookie(path, cookie.getName() + "=" + cookie.getValue());
                    }

                    cookieManager.flush();

                    // BasicResponseHandler throws an IOException for status codes of 300 and
                    // above. In that case the page fails as a failed payment does.
                    String responseText = responseHandler.handleResponse(response);
                    // Using the payment path as base URL makes relative links and the copied
                    // cookies in the loaded HTML resolve against that host.
                    handler.post(() -> paymentWebView.loadDataWithBaseURL(path, responseText, "text/html", "utf-8", null));
            } catch (IOException e) {
                e.printStackTrace();
                // Network and HTTP-status failures are posted back to the main thread and handled
                // like a failed payment.
                handler.post(() -> onWebPaymentPageFailed(e.getMessage()));
            }
        }).start();
    }

    /**
     * The page could not be fetched: as on a failed payment, the toolbar and the error show and
     * the screen goes back.
     */
    private void onWebPaymentPageFailed(String message) {
        // The POST can finish after the user has left the screen; the isAdded check skips the
        // dialog and navigation once the fragment is detached.
        if (isAdded()) {
            showToolbar();
            paymentWebView.setVisibility(View.GONE);
            showPaymentErrorDialog(message);
            onBackButtonPressed();
        }
    }

    private String getOrderModel() {
        Gson gson = new Gson();
        // The order is built from the application's current payment method and service fee, with
        // null passed for the other two arguments, and serialized with Gson against the
        // NewOrderBean type.
        NewOrderBean newOrderBean = OrderUtils.createNewOrderBean(getActivity(), null, getApplication().getMethod(), getApplication().getServiceFee(), null);
        return gson.toJson(newOrderBean, NewOrderBean.class);
    }

    private void adjustViews() {
        // The card-type icon is hidden on the read-only current-card field, expiry is entered
        // inline rather than in a dialog, and focus moves from expiry to the add button.
        if (isAdded()) {
            if (currentCreditCardEditText != null)
                currentCreditCardEditText.displayCardTypeIcon(false);

            expirationEditText.useDialogForExpirationDateEntry(getMainActivity(), false);
            expirationEditText.setNextFocusForwardId(R.id.add_credit_card_fragment_add_cc_button);
        }
    }

    private void checkCanReadCardWithCamera() {
        // The scan button and its hint are hidden when card.io reports the device camera cannot
        // read cards.
        if (!CardIOActivity.canReadCardWithCamera())
            setScanMyCardLayoutVisibility(View.GONE);
        else
            setScanMyCardLayoutVisibility(View.VISIBLE);
    }

    private void checkIfCardAlreadyAdded() {
        String storedCardNumber = ProfileUtils.getProfileIWaiterCCNumber(getActivity());
        // The stored value is masked to its last four characters; a stored "1234567890123456"
        // gives start 12 and shows "**** **** ****3456", and a stored "4242" from saveCreditCard
        // gives start 0 and shows "**** **** ****4242".
        if (Util.isEmptyProfileString(storedCardNumber))
            setCurrentCreditCardVisibility(View.GONE);
        else {
            setCurrentCreditCardVisibility(View.VISIBLE);
            int start = storedCardNumber.length() - 4;
            currentCreditCardEditText.setText("**** **** ****" + storedCardNumber.substring(start));
        }
    }

    private void setScanMyCardLayoutVisibility(int visibility) {
        scanMyCardLayout.setVisibility(visibility);
        doItEasyWayTextView.setVisibility(visibility);
    }

    private void setCurrentCreditCardVisibility(int visibility) {
        currentCreditCardTextView.setVisibility(visibility);
        currentCreditCardEditText.setVisibility(visibility);
        removeCard.setVisibility(visibility);
    }

    private void setListeners() {
        // Each button hands off to a method that starts a dialog or an asynchronous chain; none of
        // these handlers block.
        addCard.setOnClickListener(view -> {
            addCard();
        });

        removeCard.setOnClickListener(view -> {
            showRemoveCardDialog();
        });

        scanMyCreditCard.setOnClickListener(view -> {
            scanCard();
        });

        // Returning false leaves the keyboard's editor action to the default handling, such as
        // moving focus.
        expirationEditText.setOnEditorActionListener((v, actionId, event) -> false);

        addCreditCardEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both branches end with the flag false whenever one or more characters were
                // inserted, so any edit after a scan marks the number as typed rather than
                // scanned.
                if (count == 1)
                    mCreditCardScanned = false;
                else if (count > 1) {
                    if (mCreditCardScanned)
                        mCreditCardScanned = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setTypeFace() {
        // currentCreditCardEditText is set twice, and the later call with the medium face is the
        // one that stays.
        currentCreditCardEditText.setTypeface(IWaiterFonts.get(getActivity()).getRobotoRegular());
        addCreditCardTextView.setTypeface(IWaiterFonts.get(getActivity()).getRobotoRegular());
        doItEasyWayTextView.setTypeface(IWaiterFonts.get(getActivity()).getRobotoRegular());
        creditCardNumberTextView.setTypeface(IWaiterFonts.get(getActivity()).getRobotoBold());
        expirationDateTextView.setTypeface(IWaiterFonts.get(getActivity()).getRobotoBold());
        currentCreditCardEditText.setTypeface(IWaiterFonts.get(getActivity()).getRobotoMedium());
        addCreditCardEditText.setTypeface(IWaiterFonts.get(getActivity()).getRobotoMedium());
        expirationEditText.setTypeface(IWaiterFonts.get(getActivity()).getRobotoMedium());
        addCard.setTypeface(IWaiterFonts.get(getActivity()).getRobotoRegular());
        removeCard.setTypeface(IWaiterFonts.get(getActivity()).getRobotoRegular());
    }

    private void onRemoveCreditCardResponseReceived(RemoveCreditCardBean bean) {
        // After a successful removal the stored card is saved as "" and checkIfCardAlreadyAdded
        // re-reads preferences to update the current-card section.
        if (bean.getResult()) {
            Toast.makeText(getActivity(), getString(R.string.credit_card_remove_successfully_removed), Toast.LENGTH_LONG).show();
            ProfileUtils.saveCreditCardToPreferences(getActivity(), "");
            checkIfCardAlreadyAdded();

        } else removeCreditCardErrorDialog(bean);
    }

    private void removeCreditCardErrorDialog(RemoveCreditCardBean bean) {
        String message = bean.getError();
        Util.showDialog("Remove credit card error", message, getMainActivity(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                }, getString(R.string.dialog_btn_ok_cap), null, null);
    }

    private void onUpdateCreditCardResponseReceived(CreditCardBean bean) {
        // A non-null token is taken as success: the last four digits and the token are stored, the
        // payment method is switched to match the card type and the screen moves on to the
        // fragment the application recorded as next.
        if (bean.getToken() != null) {
            saveCreditCard();
            getApplication().setPaymentMethodToken(bean.getToken());
            switchPaymentMethod(bean);
            Toast.makeText(getActivity(), getString(R.string.add_credit_card_success), Toast.LENGTH_LONG).show();
            getMainActivity().selectFragment(getApplication().getNextFragmentId());

        } else
            showSaveErrorDialog(bean);
    }

    private void showSaveErrorDialog(CreditCardBean bean) {
        String message = getString(R.string.add_credit_card_error);
        // A null bean, passed from the request's onError, keeps the generic message; otherwise the
        // server's error text is shown.
        if (bean != null)
            message = bean.getError();

        Util.showDialog(getString(R.string.add_credit_card_error), message , getMainActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        }, getString(R.string.dialog_btn_ok_cap), null, null);
    }

    private void showPaymentErrorDialog(String message) {

        Util.showDialog(getString(R.string.dilog_error_title), message , getMainActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        }, getString(R.string.dialog_btn_ok_cap), null, null);
    }

    private void onCreditCardResponseReceived(CreditCardBean bean) {
        String creditCardNumber = bean.getMaskedNumber();
        // A non-empty masked number from the server replaces the saved one; in both cases the
        // section is rebuilt from preferences, so a number saved earlier still shows when the
        // server returns none.
        if (!(creditCardNumber == null || creditCardNumber.isEmpty()))
            ProfileUtils.saveCreditCardToPreferences(getActivity(), creditCardNumber);
        else
            IWLogs.d(TAG, "Credit card is not added");
        checkIfCardAlreadyAdded();
    }

    private void getCreditCard() {
        // The progress bar is touched only while the fragment is attached, since the activity may
        // be gone by the time the callbacks run.
        if (isAdded())
            getMainActivity().showProgressBar();
        // The request runs on the io scheduler and its callbacks on the main thread; API errors go
        // to the shared checkApiCallError handling.
        subscriptions.add(
                NetworkService.getInstance(getContext()).getCreditCard()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<CreditCardBean>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (isAdded())
                                    getMainActivity().hideProgressBar();
                                checkApiCallError(e.getMessage());
                            }

                            @Override
                            public void onNext(CreditCardBean creditCardBean) {
                                if (isAdded())
                                    getMainActivity().hideProgressBar();
                                onCreditCardResponseReceived(creditCardBean);
                            }
                        }));
    }

    private void saveCreditCard() {
        String creditCard = getNewCreditCard();
        // Only the last four characters of the field text are kept locally, which is why
        // checkIfCardAlreadyAdded computes its mask from the stored length.
        ProfileUtils.saveCreditCardToPreferences(getActivity(), creditCard.substring(creditCard.length() - 4));
    }

    private void switchPaymentMethod(CreditCardBean bean) {
        String cardType = bean.getCardType();
        List<PaymentMethod> paymentMethods = getApplication().getPaymentMethods();
        // The first payment method whose subtype equals the card type returned by the server
        // becomes the current method; with no match the current method is left unchanged.
        for (PaymentMethod method : paymentMethods)
            if (method.getSubtype().equals(cardType)) {

                getApplication().setMethod(method);
                break;
            }
    }

    private void showRemoveCardDialog() {
        String storedCardNumber = ProfileUtils.getProfileIWaiterCCNumber(getActivity());
        // The dialog appears only when a card is stored; its type name comes from card.io's
        // detection on the stored value, and confirming calls removeCreditCard while rejecting
        // does nothing.
        if (!Util.isEmptyProfileString(storedCardNumber)) {
            String cardType = CardType.fromCardNumber(storedCardNumber).name;
            int start = storedCardNumber.length() - 4;

            String message = getResources().getString(R.string.credit_card_massage1) + "\n" +
                    getApplication().getString(R.string.credit_card_massage2) + "\n" +
                    cardType + " **** **** **** " + storedCardNumber.substring(start) + "\n\n" +
                    getApplication().getString(R.string.credit_card_massage3);

            Util.showDialogForRemoveCard(getResources().getString(R.string.credit_card_remove_card_dialog_title),
                    message,
                    getMainActivity(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            removeCreditCard();
                        }
                    },
                    getResources().getString(R.string.credit_card_remove_yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    },
                    getResources().getString(R.string.credit_card_remove_reject));
        }
    }

    private void removeCreditCard() {
        if (isAdded())
            getMainActivity().showProgressBar();
        AnalyticsHelper.getInstance(getMainActivity()).logEvent("My credit card screen", "Action", "Remove Card");
        // The removal request follows the same scheduling and progress-bar pattern as
        // getCreditCard, handing the response to onRemoveCreditCardResponseReceived.
        subscriptions.add(
                NetworkService.getInstance(getContext()).removeCreditCard()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<RemoveCreditCardBean>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (isAdded())
                                    getMainActivity().hideProgressBar();
                                checkApiCallError(e.getMessage());
                            }

                            @Override
                            public void onNext(RemoveCreditCardBean removeCreditCardBean) {
                                if (isAdded())
                                    getMainActivity().hideProgressBar();
                                onRemoveCreditCardResponseReceived(removeCreditCardBean);
                            }
                        }));
    }

    private void addCard() {
        // Success here starts an asynchronous chain: client token, then tokenize, then the nonce
        // callback, then the server update that finally hides the progress bar.
        if (validateData()) {
            hideKeyboard();
            getBraintreeClientToken();
        }
    }

    private int getRestaurantId() {
        // The id comes from the application's restaurant bean, narrowed to int, or from the
        // family_id string resource when no application is available.
        if (getApplication() != null)
            return (int) getApplication().getRestaurantBean().getId();
        else
            return Integer.parseInt(getString(R.string.family_id));
    }

    private void getBraintreeClientToken() {
        // The progress bar shown here is hidden in this call's onError, in Braintree's onError, or
        // in the server update's callbacks after tokenization.
        getMainActivity().showProgressBar();

        subscriptions.add(NetworkService.getInstance(getApplication()).getBraintreeClientToken(getRestaurantId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BraintreeClientToken>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMainActivity().hideProgressBar();
                        Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BraintreeClientToken braintreeClientToken) {
                        onClientTokenReceived(braintreeClientToken.getClientToken());
                    }
                }));
    }

    private void onClientTokenReceived(String token) {
        // The BraintreeFragment must be created before tokenize, which passes it to Card.tokenize.
        setBraintreeFragment(token);
        tokenize();
    }

    private void setBraintreeFragment(String token) {
        try {
            // If the token is rejected the exception is only printed and braintreeFragment keeps
            // its previous value, which tokenize then uses.
            braintreeFragment = BraintreeFragment.newInstance(getMainActivity(), token);
            braintreeFragment.addListener(this);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    private void removeBraintreeListeners() {
        if (braintreeFragment != null) {
            braintreeFragment.removeListener(this);
            braintreeFragment = null;
        }
    }

    private void tokenize() {
        String creditCardNumber = getNewCreditCard();
        String month = expirationEditText.getMonth();
        String year = expirationEditText.getYear();

        // The number and expiry are passed as entered, with validate(false) on the builder; the
        // local checks in validateData have already run.
        CardBuilder cardBuilder = new CardBuilder()
                .cardNumber(creditCardNumber)
                .expirationMonth(month)
                .expirationYear(year)
                .validate(false);

        Card.tokenize(braintreeFragment, cardBuilder);
    }

    private boolean validateData() {
        // The && short-circuits, so the expiry is checked, and its dialog shown, only when the
        // card number passes.
        return validateCard() && validateExpirationDate();
    }

    private boolean validateExpirationDate() {
        if (expirationEditText.isValid())
            return true;

        Util.showDialog(getString(R.string.add_credit_card_invalid_date_title),
                getString(R.string.add_credit_card_invalid_date_msg), getMainActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                }, getString(R.string.dialog_btn_ok_cap), null, null);
        return false;
    }

    private boolean validateCard() {
        // A number passes only when the CardEditText reports it valid and its detected type is
        // supported; otherwise a field shorter than 19 characters gets the invalid-card dialog and
        // a longer one gets the unsupported-type dialog.
        if (addCreditCardEditText.isValid() && checkSupportedCreditCardType(addCreditCardEditText.getText().toString()))
            return true;

        if (addCreditCardEditText.length() < 19) {
            Util.showDialog(getMainActivity().getString(R.string.add_credit_card_invalid_card),
                    getMainActivity().getString(R.string.add_credit_card_invalid_card_message),
                    getMainActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    }, getString(R.string.dialog_btn_ok_cap), null, null);
        } else {
            Util.showDialog(null, getMainActivity().getString(R.string.add_credit_card_screen_cc_type_error_message),
                    getMainActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    }, getString(R.string.dialog_btn_ok_cap), null, null);
        }

        return false;
    }

    private boolean checkSupportedCreditCardType(String ccNumber) {
        // Only Mastercard, Maestro and Visa are accepted, as detected by card.io from the number's
        // digits.
        CardType cardType = CardType.fromCardNumber(ccNumber);
        return cardType.equals(CardType.MASTERCARD) ||
                cardType.equals(CardType.MAESTRO) ||
                cardType.equals(CardType.VISA);
    }

    private void sendAddCreditCardRequest(String nonce) {
        if (isAdded())
            getMainActivity().showProgressBar();

        // A LinkedHashMap keeps the fields in insertion order: number, expDate, then the nonce
        // received from Braintree.
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("number", getNewCreditCard());
        fields.put("expDate", getExpirationDate());
        fields.put("paymentMethodNonce", nonce);

        subscriptions.add(
                NetworkService.getInstance(getContext()).updateCreditCard(fields)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<CreditCardBean>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (isAdded())
                                    getMainActivity().hideProgressBar();
                                showSaveErrorDialog(null);
                            }

                            @Override
                            public void onNext(CreditCardBean bean) {
                                // The bean is handed on whether or not the fragment is attached;
                                // only the progress-bar update depends on isAdded.
                                if (isAdded())
                                    getMainActivity().hideProgressBar();
                                if (isAdded())
                                    getMainActivity().hideProgressBar();
                                onUpdateCreditCardResponseReceived(bean);
                            }
                        }));
    }

    private String getExpirationDate() {
        // The expiry is sent as the field's month and year joined by a slash, so month "05" and
        // year "27" give "05/27".
        return expirationEditText.getMonth() + "/" + expirationEditText.getYear();
    }

    private String getNewCreditCard() {
        // The raw field text is used for the request, the tokenization and the locally stored last
        // four digits alike.
        return addCreditCardEditText.getText().toString();
    }

    private void hideKeyboard() {
        Util.hideKeyboard(getActivity(), addCreditCardEditText);
        Util.hideKeyboard(getActivity(), expirationEditText);
    }

    private void clearEditText() {
        addCreditCardEditText.setText("");
        expirationEditText.setText("");
    }

    private void scanCard() {
        // Expiry is required from the scan while CVV and postal code are not; the result returns
        // through onActivityResult under MY_SCAN_REQUEST_CODE.
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
        AnalyticsHelper.getInstance(getMainActivity()).logEvent("My credit card screen","Action","Scan Card");
    }

    private void handleScanResult(int requestCode, Intent data) {
        if (requestCode == MY_SCAN_REQUEST_CODE) {
            // A cancelled scan, a missing result extra or an invalid expiry leaves the fields
            // untouched.
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                if (scanResult.isExpiryValid()) {
                    // The year is cut to its last two digits and the month zero-padded, so
                    // expiryYear 2027 and expiryMonth 5 give "27" and "05", and the expiry field
                    // receives "0527".
                    String year = Integer.toString(scanResult.expiryYear).substring(2);
                    String month = String.format(Locale.getDefault(), "%02d", scanResult.expiryMonth);
                    onCreditCardScanned(scanResult.cardNumber, month, year);
                }
            }
        }
    }

    private void onCreditCardScanned(String cardNumber, String month, String year) {
        addCreditCardEditText.setText(cardNumber);
        expirationEditText.setText(month + year);
        // The flag is set after both setText calls because those edits fire the text watcher,
        // which would otherwise reset it to false.
        mCreditCardScanned = true;
    }

    @Override
    public void onError(Exception error) {
        // A Braintree failure ends the chain started in addCard, so the progress bar shown in
        // getBraintreeClientToken is hidden here and the message is shown as a toast.
        getMainActivity().hideProgressBar();
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
