/*
 * Callbacks of the notice form; its close button triggers onComplete.
 */
package vng.com.gtsdk.core.usernotification.ViewController;

public interface UserNotificationListener {
    void onComplete();

    void onError(Error error);
}
