/*
 * Shows the payment options for a pending order and starts whichever payment the user picks.
 * onCreateView builds the list and asks the server for the methods and their fees through
 * calculatePaymentFees. The reply is filtered and reordered by sortPaymentMethods, then fills the
 * list and resizes the panel. A tap stores the chosen method and its fee on the application object
 * and branches on paidBy. Cash orders are created at once; card opens either a card-entry screen
 * or a stored-card check; MobilePay hands off to its app and returns through onActivityResult;
 * PayPal fetches a client token, sets up a Braintree fragment and gets the nonce back in
 * onPaymentMethodNonceCreated. Each order reply goes through onOrderWasCreated, and each network
 * call adds its subscription to the container created in onCreateView.
 */
package com.jalnetro.jalnetro.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.DataCollector;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.adapters.PaymentMethodsListAdapter;
import com.jalnetro.jalnetro.beans.NewOrderBean;
import com.jalnetro.jalnetro.beans.response.CreateOrderBean;
import com.jalnetro.jalnetro.beans.response.CreditCardBean;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;
import com.jalnetro.jalnetro.listeners.PaymentMethodsListener;
import com.jalnetro.jalnetro.listeners.TouchListener;
import com.jalnetro.jalnetro.models.BraintreeClientToken;
import com.jalnetro.jalnetro.models.NewOrderInfo;
import com.jalnetro.jalnetro.models.PaymentMethod;
import com.jalnetro.jalnetro.network.NetworkService;
import com.jalnetro.jalnetro.other.AnalyticsHelper;
import com.jalnetro.jalnetro.other.FragmentOptions;
import com.jalnetro.jalnetro.other.IWaiterFonts;
import com.jalnetro.jalnetro.other.MixpanelHelper;
import com.jalnetro.jalnetro.other.OrderUtils;
import com.jalnetro.jalnetro.other.ProfileUtils;
import com.jalnetro.jalnetro.other.RemoteConfigUtility;
import com.jalnetro.jalnetro.other.Util;

import dk.danskebank.mobilepay.sdk.MobilePay;
import dk.danskebank.mobilepay.sdk.ResultCallback;
import dk.danskebank.mobilepay.sdk.model.FailureResult;
import dk.danskebank.mobilepay.sdk.model.Payment;
import dk.danskebank.mobilepay.sdk.model.SuccessResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The fragment registers itself as the Braintree listener, so the nonce, error and cancel methods
 * below are the PayPal callbacks; back presses arrive through onBackButtonPressed.
 */
public class SelectPaymentMethodFragment extends BaseFragment implements OnBackButtonPressedListener, PaymentMethodNonceCreatedListener, BraintreeErrorListener, BraintreeCancelListener {
    public static final String SCREEN_NAME = "Payment options";
    private static final String TAG = "SelectPaymentFragment";
    /**
     * onActivityResult uses this request code to pick out the MobilePay result from other activity
     * results.
     */
    private static final int MOBILE_PAY_PAYMENT_REQUEST_CODE = 111;
    /**
     * newInstance stores the serialized NewOrderInfo under this argument key, and onCreateView
     * reads it back.
     */
    private static final String ORDER_TAG = "OrderTag";
    /**
     * Maps a payment method subtype to the label logged to analytics on each tap; visa and
     * master-card share one label. The map is static, so all instances share it, and each
     * onCreateView fills it again.
     */
    private static final HashMap<String, String> paymentMethodNames = new HashMap<>();
    private RecyclerView recyclerView;
    private PaymentMethodsListAdapter mAdapter;
    /**
     * The methods shown, in display order. The click handler indexes into this list by row
     * position, so it must be the list last handed to the adapter. sortPaymentMethods replaces it
     * with a new list object rather than editing it.
     */
    private ArrayList<PaymentMethod> mPaymentMethodList = new ArrayList<>();
    /**
     * Set only while a PayPal flow is running; onDestroyView clears it together with its listener.
     */
    private BraintreeFragment braintreeFragment;
    private PaymentMethodsListener mlistener;
    private ProgressBar paymentMethodProgressBar;
    private LinearLayout paymentMethodView;
    private TextView tvCancelAction;
    /**
     * The order details sent to the fee calculation. It is null when the no-argument newInstance
     * was used, because the key is then absent from the bundle.
     */
    private NewOrderInfo mNewOrderInfo;
    /**
     * Filled asynchronously from remote config. Until the fetch completes it stays false, so a
     * card tap in that window takes the stored-card route.
     */
    private boolean showWebPaymentPage;

    /**
     * Creates the fragment with an empty argument bundle, so mNewOrderInfo ends up null.
     */
    public static SelectPaymentMethodFragment newInstance() {
        SelectPaymentMethodFragment fragment = new SelectPaymentMethodFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The order details travel in the arguments bundle, so they are read again whenever the view
     * is recreated.
     */
    public static SelectPaymentMethodFragment newInstance(NewOrderInfo newOrderInfo) {
        SelectPaymentMethodFragment fragment = new SelectPaymentMethodFragment();
        Bundle args = new Bundle();
        args.putSerializable(ORDER_TAG, newOrderInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This listener receives onDataLoaded after the fee list arrives and onCancelClicked after the
     * collapse animation. Set it before the fee reply comes back, because onDataLoaded is called
     * on it without a null check.
     */
    public void setPaymentMethodsListener(PaymentMethodsListener listener) {
        this.mlistener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        checkRestaurantBean(TAG);
        if (getArguments() != null) {
            mNewOrderInfo = (NewOrderInfo) getArguments().getSerializable(ORDER_TAG);
        }

        sendCrashliticLog(TAG + " onCreateView called");
        // A fresh container each time the view is created; every network call in this fragment
        // adds its subscription here.
        subscriptions = new CompositeSubscription();
        View rootView = inflater.inflate(R.layout.fragment_select_payment_method, container, false);
        paymentMethodView = rootView.findViewById(R.id.payment_methods_view);
        paymentMethodProgressBar = rootView.findViewById(R.id.payment_method_progressBar);
        tvCancelAction = rootView.findViewById(R.id.tv_cancel_action);
        // The labels must be in place before any tap, because the click handler looks them up for
        // analytics.
        initPaymentMethodNames();
        recyclerView = rootView.findViewById(R.id.payment_methods_rc);
        // The adapter starts with the empty list; rows appear only once showPaymentMethods passes
        // it the sorted list.
        mAdapter = new PaymentMethodsListAdapter(mPaymentMethodList, getActivity());
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnItemTouchListener(new TouchListener(getMainActivity(), recyclerView, new TouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The position is the adapter row, which lines up with mPaymentMethodList only
                // because showPaymentMethods hands that same list to the adapter.
                PaymentMethod paymentMethod = mPaymentMethodList.get(position);
                // The method and fee are stored on the application object before branching,
                // because the cash, MobilePay and PayPal order requests read them back from there.
                getApplication().setMethod(paymentMethod);
                getApplication().setServiceFee(paymentMethod.getFee());
                // paidBy: 0 - card, 1 - cash, 2 - MobilePay, 3 - PayPal
                switch (paymentMethod.getPaidBy()) {
                    case 0:
                        payByCard();
                        break;

                    case 1:
                        payByCash();
                        break;

                    case 2:
                        payByMobilePay();
                        break;

                    // PayPal first shows a four-second notice dialog; the payment itself starts
                    // when that countdown finishes.
                    case 3:
                        showPayPalInfoDialog();
                        break;
                }
                // The label is looked up by subtype; a subtype missing from paymentMethodNames
                // logs a null label.
                AnalyticsHelper.getInstance(getMainActivity()).logEvent("Payment Screen", "Payment Type", paymentMethodNames.get(paymentMethod.getSubtype()));
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // The fee request, the opening animation and the remote config fetch all start here; the
        // list is filled only when the fee reply arrives.
        calculatePaymentFees();
        animateContainerView();
        initFirebaseRemoteConfig();
        AnalyticsHelper.getInstance(getActivity()).sendScreenName(SCREEN_NAME);
        // Track screen open Firebase
        MixpanelHelper.getInstance(getContext()).trackScreenNameFirebase(getMainActivity(), SCREEN_NAME);
        tvCancelAction.setOnClickListener(v -> onCancelClicked());
        return rootView;
    }

    /**
     * Remote config is fetched with a one-hour minimum fetch interval, so opens within that hour
     * reuse cached values. The completion listener runs after both success and failure, so
     * showWebPaymentPage is updated in either case.
     */
    private void initFirebaseRemoteConfig() {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        long cacheExpiration = TimeUnit.HOURS.toSeconds(1); // 1 hour in seconds.

        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(cacheExpiration)
                .build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(task -> showWebPaymentPage = RemoteConfigUtility.shouldShowWebPaymentPage(mFirebaseRemoteConfig));
    }

    /**
     * Collapses the panel from its measured height to zero over 300 ms, then returns to the new
     * order screen and notifies the listener.
     */
    private void onCancelClicked() {
        ValueAnimator animator = ValueAnimator.ofInt(paymentMethodView.getMeasuredHeight(), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame writes the animated height into the layout params; setting them again
                // is what makes the view lay itself out at the new size.
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = paymentMethodView.getLayoutParams();
                layoutParams.height = val;
                paymentMethodView.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The animation can end after the fragment is detached; in that case navigation
                // and the listener call are skipped.
                if (!isAdded()) {
                    return;
                }
                getMainActivity().setCurrentFragmentIndex(FragmentOptions.ID_SHOW_NEW_ORDER_FRAGMENT);
                if (mlistener != null) {
                    mlistener.onCancelClicked();
                }
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    /**
     * The strings are read through the host activity, so the fragment must be attached, which
     * holds during onCreateView.
     */
    private void initPaymentMethodNames() {
        paymentMethodNames.put("cash", getMainActivity().getString(R.string.payment_method_cash));
        paymentMethodNames.put("visa", getMainActivity().getString(R.string.navigation_drawer_credit_card));
        paymentMethodNames.put("master-card", getMainActivity().getString(R.string.navigation_drawer_credit_card));
        paymentMethodNames.put("mobile-pay", getMainActivity().getString(R.string.payment_method_mobile_pay));
        paymentMethodNames.put("paypal", getMainActivity().getString(R.string.payment_method_paypal));
    }

    /**
     * animate payment method view while loading data
     */
    private void animateContainerView() {
        // Grows the panel from its current measured height, usually 0 this early, to 400 while the
        // list loads. Layout params heights are pixels, so the on-screen size varies with screen
        // density.
        ValueAnimator animator = ValueAnimator.ofInt(paymentMethodView.getMeasuredHeight(), 400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = paymentMethodView.getLayoutParams();
                layoutParams.height = val;
                paymentMethodView.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    private void showPayPalInfoDialog() {
        // requireNonNull throws at once if the fragment has no context, instead of failing later
        // inside the builder.
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));

        View dialogView = getMainActivity().getLayoutInflater().inflate(R.layout.paypal_layout_dialog, null);
        builder.setView(dialogView);

        TextView dialogInfoTv = dialogView.findViewById(R.id.paypal_dialog_info_tv);
        TextView partner = dialogView.findViewById(R.id.takeaway_partner_tv);
        TextView redirectTimerTv = dialogView.findViewById(R.id.redirected_in_tv);

        // The same medium font is applied to all three text views in the dialog.
        Typeface iWaiterFont = IWaiterFonts.get(getMainActivity()).getRobotoMedium();
        dialogInfoTv.setTypeface(iWaiterFont);
        partner.setTypeface(iWaiterFont);
        redirectTimerTv.setTypeface(iWaiterFont);

        AlertDialog alert = builder.create();
        alert.show();

        // Four seconds with a tick each second. The shown number is whole seconds, truncated, so
        // 3999 ms remaining shows 3. onFinish dismisses the dialog and starts PayPal; closing the
        // dialog before that stops the countdown.
        CountDownTimer timer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                redirectTimerTv.setText(getString(R.string.redirecting_in, String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // Dismissing here also fires the dismiss listener, which cancels a timer that has
                // already finished, so it has no further effect.
                alert.dismiss();
                payByPayPal();
            }
        }.start();
        alert.setOnDismissListener(dialog -> timer.cancel());
    }

    /**
     * Opens the MobilePay app with a payment for the full order total including fees, or sends the
     * user to install the app if it is missing. The result comes back to onActivityResult under
     * MOBILE_PAY_PAYMENT_REQUEST_CODE.
     */
    private void payByMobilePay() {
        boolean mobilePayInstalled = MobilePay.getInstance().isMobilePayInstalled(getApplication());
        MobilePay.getInstance().setReturnSeconds(1);

        if (mobilePayInstalled) {
            Payment payment = new Payment();
            payment.setProductPrice(Util.priceToBigDecimal(getApplication().getTotalOrderSumWithFees()));
            payment.setProductName(getString(R.string.payment_mobilepay_product_name));
            payment.setReceiptMessage(getString(R.string.payment_mobilepay_receipt_message));
            // Each attempt gets a fresh random order id, so a retry from the interruption dialog
            // sends a new id.
            String orderId = UUID.randomUUID().toString();
            payment.setOrderId(orderId);

            Intent intent = MobilePay.getInstance().createPaymentIntent(payment);
            startActivityForResult(intent, MOBILE_PAY_PAYMENT_REQUEST_CODE);
        } else {
            if (isAdded()) {
                getMainActivity().hideProgressBar();
            }
            startActivity(MobilePay.getInstance().createDownloadMobilePayIntent(getMainActivity()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MOBILE_PAY_PAYMENT_REQUEST_CODE) {
            // The SDK reads the activity result and calls one of the success, failure or cancel
            // callbacks below.
            MobilePay.getInstance().handleResult(resultCode, data, new ResultCallback() {
                @Override
                public void onSuccess(SuccessResult successResult) {
                    // The success result goes into the order request; the method and fee are the
                    // ones the tap stored on the application object.
                    NewOrderBean bean = OrderUtils.createNewOrderBean(getActivity(), null, getApplication().getMethod(), getApplication().getServiceFee(), successResult);
                    if (isAdded()) {
                        getMainActivity().showProgressBar();
                    }
                    subscriptions.add(NetworkService.getInstance(getContext()).createOrder(bean)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<CreateOrderBean>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (isAdded()) {
                                        getMainActivity().hideProgressBar();
                                    }
                                    checkApiCallError(e.getMessage());
                                }

                                @Override
                                public void onNext(CreateOrderBean createOrderBean) {
                                    if (isAdded()) {
                                        getMainActivity().hideProgressBar();
                                    }
                                    // The name passed here is the payment method label sent to
                                    // analytics when the order is confirmed.
                                    onOrderWasCreated(createOrderBean, "Mobile Pay");
                                }
                            }));
                }

                @Override
                public void onFailure(FailureResult failureResult) {
                    Toast.makeText(getActivity(), getString(R.string.payment_method_payment_failed) + " " +
                            failureResult.getErrorMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancel() {
                    // A cancel asks whether to retry instead of leaving the screen straight away.
                    showInterruptionDialog();
                }
            });
        }
    }

    /**
     * Request user does he want to continue payment
     */
    private void showInterruptionDialog() {
        // The dialog cannot be dismissed without a choice. Yes starts a new MobilePay payment; no
        // hides the progress bar and collapses the panel, just as the cancel action does.
        new AlertDialog.Builder(getMainActivity())
                .setCancelable(false)
                .setMessage(R.string.mobile_pay_interruption_dialog_message)
                .setPositiveButton(R.string.mobile_pay_interruption_dialog_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        payByMobilePay();
                    }
                })
                .setNegativeButton(R.string.mobile_pay_interruption_dialog_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (isAdded()) {
                            getMainActivity().hideProgressBar();
                            onCancelClicked();
                        }
                    }
                }).show();

    }


    /**
     * Card payment takes one of two routes. With the remote config flag on, it opens the
     * card-entry screen directly. Otherwise it asks the server for the stored card, and
     * onCreditCardResponseReceived picks either the CVV screen or the card-entry screen.
     */
    private void payByCard() {
        if (isAdded()) {
            getMainActivity().showProgressBar();
        }
        // if Firebase Remote Config is enable display web card payment page
        if (showWebPaymentPage) {
            getMainActivity().selectFragment(FragmentOptions.ID_ADD_CREDIT_CARD);
            // This is logged as No card, the same label goToTheNextFragment uses when no stored
            // card is usable.
            AnalyticsHelper.getInstance(getMainActivity()).logEvent("Credit Card Payment", "Type", "No card");
            return;
        }

        subscriptions.add(NetworkService.getInstance(getContext()).getCreditCard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CreditCardBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isAdded()) {
                            getMainActivity().hideProgressBar();
                        }
                        checkApiCallError(e.getMessage());
                    }

                    @Override
                    public void onNext(CreditCardBean creditCardBean) {
                        if (isAdded()) {
                            getMainActivity().hideProgressBar();
                        }
                        onCreditCardResponseReceived(creditCardBean);
                    }
                }));
    }

    /**
     * Cash needs no outside step: the order is built without a payment result and sent right away.
     */
    private void payByCash() {
        if (isAdded()) {
            getMainActivity().showProgressBar();
        }
        // The null last argument is the payment result slot that the MobilePay path fills with its
        // success result.
        NewOrderBean orderBean = OrderUtils.createNewOrderBean(getActivity(), null, getApplication().getMethod(), getApplication().getServiceFee(), null);
        subscriptions.add(NetworkService.getInstance(getContext()).createOrder(orderBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CreateOrderBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isAdded()) {
                            getMainActivity().hideProgressBar();
                        }
                        checkApiCallError(e.getMessage());
                    }

                    @Override
                    public void onNext(CreateOrderBean createOrderBean) {
                        if (isAdded()) {
                            getMainActivity().hideProgressBar();
                        }
                        onOrderWasCreated(createOrderBean, "Cash");
                    }
                }));
    }

    /**
     * PayPal starts by fetching a client token for this restaurant.
     */
    private void payByPayPal() {
        getBraintreeClientToken();
    }

    /**
     * The progress bar shown here stays on through the PayPal flow. It is hidden again by a token
     * error, an invalid token, a Braintree error or cancel, or the order reply.
     */
    private void getBraintreeClientToken() {
        if (isAdded()) {
            getMainActivity().showProgressBar();
        }
        // getRestaurantId sends 0 when no restaurant is loaded.
        subscriptions.add(NetworkService.getInstance(getApplication()).getBraintreeClientToken(getRestaurantId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BraintreeClientToken>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // In this handler the error is reported only while the fragment is
                        // attached.
                        if (isAdded()) {
                            getMainActivity().hideProgressBar();
                            checkApiCallError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BraintreeClientToken braintreeClientToken) {
                        onClientTokenReceived(braintreeClientToken.getClientToken());
                    }
                }));
    }

    private void onClientTokenReceived(String clientToken) {
        setBraintreeFragment(clientToken);
    }

    /**
     * The listener is added before the agreement is requested so nonce, error and cancel callbacks
     * reach this fragment. An invalid token hides the progress bar shown earlier and shows the
     * error.
     */
    private void setBraintreeFragment(String token) {
        try {
            braintreeFragment = BraintreeFragment.newInstance(getMainActivity(), token);
            braintreeFragment.addListener(this);
            // The listener is registered before the request, so callbacks fired by the request
            // reach this fragment.
            startBillingAgreement(braintreeFragment);

        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            if (isAdded()) {
                getMainActivity().hideProgressBar();
                checkApiCallError(e.getMessage());
            }
        }
    }

    private void startBillingAgreement(BraintreeFragment braintreeFragment) {
        // The amount is the order total with fees, turned into a string with String.valueOf. The
        // currency is the restaurant's ISO code, so the restaurant bean must be loaded.
        String totalOrderSum = String.valueOf(getApplication().getTotalOrderSumWithFees());
        PayPalRequest request = new PayPalRequest(totalOrderSum)
                .currencyCode(getApplication().getRestaurantBean().getISOCurrencyCode());
        // The request goes out only while the field is set, which setBraintreeFragment does just
        // before calling here. Approval comes back through onPaymentMethodNonceCreated, onError or
        // onCancel.
        if (this.braintreeFragment != null) {
            PayPal.requestBillingAgreement(braintreeFragment, request);
        }
    }

    private int getRestaurantId() {
        // Falls back to 0 when either the application or its restaurant bean is null.
        if (getApplication() != null && getApplication().getRestaurantBean() != null) {
            return (int) getApplication().getRestaurantBean().getId();
        }
        return 0;
    }

    private void onOrderWasCreated(CreateOrderBean order, String paymentMethod) {
        // On success, the confirmation is tracked with the item count, the order sum, delivery or
        // takeaway, ASAP or scheduled, and the method label. The stored order is then cleared, the
        // main activity countdown is turned on and the thank-you screen is shown.
        if (order.getResult()) {
            MixpanelHelper.getInstance(getActivity()).trackConfirmOrderEvent(getApplication().getOrderedMenu().size(), getApplication().getTotalOrderSum(),
                    getApplication().isMyOrdersDishesSelected(), getApplication().isWantDelivery() ? "Delivery" : "Takeaway",
                    getApplication().isUserPressAssapButton() ? "ASAP" : "Scheduled", paymentMethod,
                    getApplication().getRestaurantBean());
            // Clearing must come after tracking, because the tracking call reads the ordered menu,
            // the totals and the delivery flags from the application object.
            OrderUtils.orderWasCreatedClearData(getApplication());
            getMainActivity().setCountDownEnabled(true);
            getMainActivity().selectFragment(FragmentOptions.ID_THANK_YOU_FOR_ORDER_FRAGMENT);
        } else {
            // A failed order leaves the user on this screen with the server error shown in a long
            // toast.
            Toast.makeText(getActivity(), getString(R.string.cvv_error_msg_prefix) + ": " + order.getError(), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onBackButtonPressed() {
        // Back returns to the new order screen directly, without the collapse animation used by
        // the cancel action.
        getMainActivity().selectFragment(FragmentOptions.ID_SHOW_NEW_ORDER_FRAGMENT);
    }

    /**
     * A stored card counts as usable only when it has a non-empty masked number, a card type and a
     * non-empty token. Example: the masked number is present and the type is set, but the token is
     * empty; the number is still saved to preferences, yet the user is sent to the card-entry
     * screen.
     */
    private void onCreditCardResponseReceived(CreditCardBean credCard) {
        boolean hasValidCard = false;
        String cardNumber = credCard.getMaskedNumber();

        if (cardNumber != null && !cardNumber.isEmpty()) { // save to preferences
            ProfileUtils.saveCreditCardToPreferences(getActivity(), cardNumber);

            String cardType = credCard.getCardType();
            if (cardType != null) {
                String token = credCard.getToken();
                if (token != null && !token.isEmpty()) {
                    // The method matching the card type replaces the one stored on tap, and the
                    // token is stored for the later CVV step.
                    switchPaymentMethod(credCard);
                    hasValidCard = true;
                    getApplication().setPaymentMethodToken(token);
                }
            }
        }
        goToTheNextFragment(hasValidCard);
    }

    /**
     * set order payment method from previous order
     *
     * @param credCard - CardBean
     */
    private void switchPaymentMethod(CreditCardBean credCard) {
        String cardType = credCard.getCardType();
        // Searches the full server list kept on the application, not the filtered display list, so
        // a card subtype removed by sortPaymentMethods can still be found. If nothing matches, the
        // method chosen on tap stays.
        for (PaymentMethod paymentMethod : getApplication().getPaymentMethods()) {
            // equals is called on each method's subtype, so subtypes must be non-null; the first
            // match wins.
            if (paymentMethod.getSubtype().equals(cardType)) {
                getApplication().setMethod(paymentMethod);
                break;
            }
        }
    }

    private void goToTheNextFragment(boolean hasValidCard) {
        // Both routes log a Credit Card Payment event, labelled either CVV or No card.
        if (hasValidCard) {
            getMainActivity().selectFragment(FragmentOptions.ID_CVV);
            AnalyticsHelper.getInstance(getMainActivity()).logEvent("Credit Card Payment", "Type", "CVV");
        } else {
            getMainActivity().selectFragment(FragmentOptions.ID_ADD_CREDIT_CARD);
            AnalyticsHelper.getInstance(getMainActivity()).logEvent("Credit Card Payment", "Type", "No card");
        }
    }


    @Override
    public void onError(Exception error) {
        // Braintree errors during the PayPal flow land here; the progress bar is hidden and the
        // message reported only while the fragment is attached.
        if (isAdded()) {
            getMainActivity().hideProgressBar();
            checkApiCallError(error.getMessage());
        }
    }

    @Override
    public void onCancel(int requestCode) {
        // A PayPal cancel only hides the progress bar and leaves the user on the list.
        Log.d(TAG, "onCancel: ");
        if (isAdded()) {
            getMainActivity().hideProgressBar();
        }
    }

    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        // Only PayPal nonces are acted on; any other nonce type is ignored.
        String paymentMethodNonceString = paymentMethodNonce.getNonce();
        if (paymentMethodNonce instanceof PayPalAccountNonce) {
            if (isAdded()) {
                getMainActivity().showProgressBar();
            }
            // The nonce is stored on the method chosen on tap, so the order built below carries
            // it.
            getApplication().getMethod().setPayPalNonce(paymentMethodNonceString);

            // The order is created only from inside the device data callback, so it waits until
            // collection finishes.
            DataCollector.collectDeviceData(braintreeFragment, new BraintreeResponseListener<String>() {
                @Override
                public void onResponse(String s) {
                    NewOrderBean bean = OrderUtils.createNewOrderBean(getActivity(), null, getApplication().getMethod(), getApplication().getServiceFee(), null);
                    subscriptions.add(NetworkService.getInstance(getContext()).createOrder(bean)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<CreateOrderBean>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (isAdded()) {
                                        getMainActivity().hideProgressBar();
                                        // Here the raw error message is shown in a toast instead
                                        // of going through checkApiCallError.
                                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onNext(CreateOrderBean createOrderBean) {
                                    if (isAdded()) {
                                        getMainActivity().hideProgressBar();
                                    }
                                    onOrderWasCreated(createOrderBean, "PayPal");
                                }
                            }));
                }
            });
        }
    }

    /**
     * Removing the listener stops Braintree callbacks from reaching a fragment whose view is gone;
     * the field is nulled to drop the reference.
     */
    private void removeBraintreeListeners() {
        if (braintreeFragment != null) {
            braintreeFragment.removeListener(this);
            braintreeFragment = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeBraintreeListeners();
        sendCrashliticLog(TAG + " onDestroyView called");
    }

    /**
     * A non-empty sorted list goes to the adapter. An empty list means card is the only method,
     * and the isBackNeed flag alternates between visits. The first visit sets the flag and goes
     * straight into card payment; the next visit clears it and goes back to the new order screen.
     */
    private void showPaymentMethods() {
        if (mPaymentMethodList != null && mPaymentMethodList.size() != 0) {
            mAdapter.updateReceiptsList(mPaymentMethodList);
        } else {
            if (!getApplication().isBackNeed()) {//only card payment
                getApplication().setIsBackNeed(true);
                payByCard();
            } else {// only card and coming back to payment: go back
                getApplication().setIsBackNeed(false);
                onBackButtonPressed();
            }
        }
    }

    private void calculatePaymentFees() {
        // The reply is observed on the main thread because the handlers touch views. A null list
        // does nothing here.
        subscriptions.add(NetworkService.getInstance(getApplication()).calculatePaymentFees(mNewOrderInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<PaymentMethod>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the list spinner is hidden and the error is reported.
                        paymentMethodProgressBar.setVisibility(View.GONE);
                        checkApiCallError(e.getMessage());
                    }

                    @Override
                    public void onNext(ArrayList<PaymentMethod> paymentMethods) {
                        if (paymentMethods != null) {
                            // The list is sorted and shown before the listener hears that data has
                            // loaded.
                            handleCalculatePaymentFeesResponse(paymentMethods);
                            mlistener.onDataLoaded();
                        }
                    }
                }));
    }

    private void handleCalculatePaymentFeesResponse(ArrayList<PaymentMethod> paymentMethods) {
        paymentMethodProgressBar.setVisibility(View.GONE);
        // The unfiltered list is kept on the application for switchPaymentMethod. Sorting works on
        // a copy, so that stored list keeps every entry.
        getApplication().setPaymentMethods(paymentMethods);
        sortPaymentMethods(new ArrayList<>(paymentMethods)); // add payment methods to mPaymentMethodList
        showPaymentMethods();
        // Animates the panel to fit the rows. Example: three methods give 42 + 3 × 40 = 162 dp.
        ValueAnimator animator = ValueAnimator.ofInt(paymentMethodView.getMeasuredHeight(), getNewPaymentViewSize(mPaymentMethodList.size()));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = paymentMethodView.getLayoutParams();
                layoutParams.height = val;
                paymentMethodView.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Drop the first paidBy 4 and card entries and place cash last
     *
     * @param newData List<PaymentMethod>
     */
    private void sortPaymentMethods(ArrayList<PaymentMethod> newData) {
        // Only the first paidBy 4 entry is removed; each loop breaks right after removing, so the
        // shifted indices are never read. Example: paidBy values [0, 4, 1, 2, 3] become [0, 1, 2,
        // 3] after this loop, [1, 2, 3] after the next, and [2, 3, 1] once cash is moved last.
        for (int i = 0; i < newData.size(); i++) {
            if (newData.get(i).getPaidBy() == 4) {
                newData.remove(i);
                break;
            }
        }
        for (int i = 0; i < newData.size(); i++) {
            if (newData.get(i).getPaidBy() == 0) {
                newData.remove(i);
                break;
            }
        }
        // Only the first cash entry moves to the end; the other entries keep their server order.
        LinkedList<PaymentMethod> sortedPaymentMethodList = new LinkedList<>(newData);
        for (int i = 0; i < sortedPaymentMethodList.size(); i++) {
            if (sortedPaymentMethodList.get(i).getPaidBy() == 1) {
                PaymentMethod cash = sortedPaymentMethodList.get(i);
                sortedPaymentMethodList.remove(i);
                sortedPaymentMethodList.addLast(cash);
                break;
            }
        }
        // A new list object replaces mPaymentMethodList, so showPaymentMethods must hand it to the
        // adapter before the rows change.
        mPaymentMethodList = new ArrayList<>(sortedPaymentMethodList);
    }

    /**
     * The height in dp is 42 for the fixed part plus 40 per row, converted to pixels for the
     * layout params; zero rows give 42 dp.
     */
    private int getNewPaymentViewSize(int size) {
        // change payment methods view height depends on PaymentMethods List size
        int value = 42 + size * 40;
        return (int) Util.convertDpToPixel(value, getMainActivity());
    }

}
