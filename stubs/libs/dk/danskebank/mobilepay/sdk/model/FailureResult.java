package dk.danskebank.mobilepay.sdk.model;

/**
 * Stand-in for the MobilePay SDK's failed payment (see dk.danskebank.mobilepay.sdk.MobilePay).
 */
public class FailureResult {
    private final String errorMessage;

    public FailureResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
