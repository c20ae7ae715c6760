package vng.com.gtsdk;

import android.app.Activity;

import vng.com.gtsdk.core.model.PaymentInfo;
import vng.com.gtsdk.gtpaymentkit.listener.PaymentListener;

/**
 * Stand-in for the billing service: no purchase can be made here, so every payment is answered
 * unpaid through onFail.
 */
public class GTPaymentManager {
    public static void pay(Activity activity, PaymentInfo paymentInfo, PaymentListener listener) {
        listener.onFail("Billing is not available.");
    }
}
