/*
 * The value object handleResult hands to onSuccess, fixed at construction.
 */
package dk.danskebank.mobilepay.sdk.model;

/**
 * Stand-in for the MobilePay SDK's successful payment (see dk.danskebank.mobilepay.sdk.MobilePay).
 */
public class SuccessResult {
    private final String orderId;
    private final String transactionId;
    private final String signature;

    public SuccessResult(String orderId, String transactionId, String signature) {
        this.orderId = orderId;
        this.transactionId = transactionId;
        this.signature = signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getSignature() {
        return signature;
    }
}
