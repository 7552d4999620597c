package dk.danskebank.mobilepay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import dk.danskebank.mobilepay.sdk.model.FailureResult;
import dk.danskebank.mobilepay.sdk.model.Payment;
import dk.danskebank.mobilepay.sdk.model.SuccessResult;

/**
 * Stand-in for the MobilePay AppSwitch SDK (not served by any registry here). Only the members the
 * app calls. MobilePay is a payment app that is not installed here, so by default nothing is paid;
 * only a test's own call to the *ForTest hooks makes it installed or answers a payment.
 */
public class MobilePay {
    private static final MobilePay instance = new MobilePay();
    private boolean installed;
    private SuccessResult successResult;

    public static MobilePay getInstance() {
        return instance;
    }

    public void setInstalledForTest(boolean installed) {
        this.installed = installed;
    }

    /**
     * The result handleResult answers to RESULT_OK; null (the default) pays nothing.
     */
    public void setSuccessResultForTest(SuccessResult successResult) {
        this.successResult = successResult;
    }

    public boolean isMobilePayInstalled(Context context) {
        return installed;
    }

    /**
     * Ignored in this stub.
     */
    public void setReturnSeconds(int seconds) {
    }

    public Intent createPaymentIntent(Payment payment) {
        return new Intent("dk.danskebank.mobilepay.PAYMENT")
                .putExtra("orderId", payment.getOrderId())
                .putExtra("productPrice", payment.getProductPrice());
    }

    public Intent createDownloadMobilePayIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dk.danskebank.mobilepay"));
    }

    /**
     * data is ignored in this stub, while the library reads the payment result from it.
     */
    public void handleResult(int resultCode, Intent data, ResultCallback callback) {
        if (resultCode == Activity.RESULT_OK && successResult != null) {
            callback.onSuccess(successResult);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onFailure(new FailureResult("MobilePay is not installed"));
        }
    }
}
