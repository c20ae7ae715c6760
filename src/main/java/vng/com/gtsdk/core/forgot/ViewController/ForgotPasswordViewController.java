/*
 * A form built from the given layout, with BaseViewController's default close behaviour.
 */
package vng.com.gtsdk.core.forgot.ViewController;

import vng.com.gtsdk.core.view.BaseViewController;

public class ForgotPasswordViewController extends BaseViewController {
    public ForgotPasswordViewController(int layoutId) {
        super(layoutId);
    }
}
