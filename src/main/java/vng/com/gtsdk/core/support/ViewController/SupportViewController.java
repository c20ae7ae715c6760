/*
 * A plain form built from the given layout, closed by BaseViewController's default close.
 */
package vng.com.gtsdk.core.support.ViewController;

import vng.com.gtsdk.core.view.BaseViewController;

public class SupportViewController extends BaseViewController {
    public SupportViewController(int layoutId) {
        super(layoutId);
    }
}
