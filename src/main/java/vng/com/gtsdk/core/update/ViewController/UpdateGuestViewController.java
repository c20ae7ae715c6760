/*
 * A form built from the given layout. listener is a field for callers to set, and this class
 * itself never calls it.
 */
package vng.com.gtsdk.core.update.ViewController;

import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.view.BaseViewController;

public class UpdateGuestViewController extends BaseViewController {
    public LoginListener listener;

    public UpdateGuestViewController(int layoutId) {
        super(layoutId);
    }
}
