/*
 * The four outcomes a payment reports: success, still processing, cancelled, or failed with a
 * message.
 */
package vng.com.gtsdk.gtpaymentkit.listener;

public interface PaymentListener {
    void onSuccess();

    void onProcessing();

    void onCancel();

    void onFail(String message);
}
