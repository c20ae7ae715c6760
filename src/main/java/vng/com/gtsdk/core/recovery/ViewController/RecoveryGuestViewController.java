/*
 * A form built from the given layout. listener is a field for callers to set, and this class
 * itself never calls it.
 */
package vng.com.gtsdk.core.recovery.ViewController;

import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.view.BaseViewController;

public class RecoveryGuestViewController extends BaseViewController {
    public LoginListener listener;

    public RecoveryGuestViewController(int layoutId) {
        super(layoutId);
    }
}
