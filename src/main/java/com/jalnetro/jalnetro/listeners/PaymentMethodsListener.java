package com.jalnetro.jalnetro.listeners;

/**
 * Told by the payment sheet when its methods have loaded and when the user cancels it.
 */
public interface PaymentMethodsListener {
    void onCancelClicked();

    void onDataLoaded();
}
