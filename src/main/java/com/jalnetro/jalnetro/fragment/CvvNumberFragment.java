/*
 * Asks for the saved card's security code and creates the order with it. onCreateView shows the
 * card's last four digits and wires the pay button. pay builds a card payment from the typed code
 * and the application's stored payment token, adds the chosen method and service fee, and sends
 * the new order. On success the order data is cleared, the countdown is enabled and the thank-you
 * screen opens. Otherwise the server's error shows in a toast and the user stays here to try
 * again.
 */
package com.jalnetro.jalnetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.NewOrderBean;
import com.jalnetro.jalnetro.beans.response.CreateOrderBean;
import com.jalnetro.jalnetro.listeners.OnBackButtonPressedListener;
import com.jalnetro.jalnetro.models.CreditCardOrder;
import com.jalnetro.jalnetro.network.NetworkService;
import com.jalnetro.jalnetro.other.FragmentOptions;
import com.jalnetro.jalnetro.other.OrderUtils;
import com.jalnetro.jalnetro.other.ProfileUtils;

import rx.subscriptions.CompositeSubscription;

/**
 * Security code of the saved card, then the order is paid with it.
 */
public class CvvNumberFragment extends BaseFragment implements OnBackButtonPressedListener {
    private static final String TAG = "CvvNumberFragment";
    private EditText cvvEditText;

    public static CvvNumberFragment newInstance() {
        return new CvvNumberFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        checkRestaurantBean(TAG);
        // A fresh subscription set for this view, created before the order request can be made.
        subscriptions = new CompositeSubscription();
        View view = inflater.inflate(R.layout.fragment_cvv_number, container, false);
        // The stored value is the masked number or its last four digits; only those four are shown.
        String card = ProfileUtils.getProfileIWaiterCCNumber(getActivity());
        ((TextView) view.findViewById(R.id.cvv_card_number_tv))
                .setText("**** **** **** " + card.substring(card.length() - 4));
        cvvEditText = view.findViewById(R.id.cvv_edit_text);
        view.findViewById(R.id.cvv_pay_button).setOnClickListener(v -> pay());
        return view;
    }

    /**
     * Pays with the saved card: its token from the payment sheet or card settings, and the typed code.
     */
    private void pay() {
        CreditCardOrder card = new CreditCardOrder(cvvEditText.getText().toString(),
                getApplication().getPaymentMethodToken(), null, false, "");
        NewOrderBean bean = OrderUtils.createNewOrderBean(getActivity(), card, getApplication().getMethod(),
                getApplication().getServiceFee(), null);
        // The server's answer goes to onOrderCreated on success of the call.
        call(NetworkService.getInstance(getContext()).createOrder(bean), this::onOrderCreated);
    }

    private void onOrderCreated(CreateOrderBean order) {
        // A false result leaves the typed code in place, so the user can correct it and press pay
        // again.
        if (order.getResult()) {
            // Runs only when the server confirms the order, so a refused payment clears nothing
            // here.
            OrderUtils.orderWasCreatedClearData(getApplication());
            getMainActivity().setCountDownEnabled(true);
            getMainActivity().selectFragment(FragmentOptions.ID_THANK_YOU_FOR_ORDER_FRAGMENT);
        } else {
            Toast.makeText(getActivity(), getString(R.string.cvv_error_msg_prefix) + ": " + order.getError(),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.cvv_title);
    }

    @Override
    public void onBackButtonPressed() {
        // Back returns to the order screen rather than to the payment choice.
        getMainActivity().selectFragment(FragmentOptions.ID_SHOW_NEW_ORDER_FRAGMENT);
    }
}
