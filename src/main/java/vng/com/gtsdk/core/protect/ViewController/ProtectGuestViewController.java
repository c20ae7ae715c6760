package vng.com.gtsdk.core.protect.ViewController;

import android.app.Activity;
import android.view.View;

import vng.com.gtsdk.GTLoginManager;
import vng.com.gtsdk.R;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.view.BaseViewController;

/**
 * Asks a guest to protect the account. The exit shows only when enableExitWeb is true, and
 * continues the login with the user notice.
 */
public class ProtectGuestViewController extends BaseViewController {
    private boolean enableExitWeb;
    private UserInfo userInfo;

    public ProtectGuestViewController(int layoutId) {
        super(layoutId);
    }

    /**
     * The login goes on through GTLoginManager's listener, which is the one given here.
     */
    public void setup(boolean enableExitWeb, UserInfo userInfo, LoginListener listener) {
        this.enableExitWeb = enableExitWeb;
        this.userInfo = userInfo;
    }

    @Override
    public View onCreateView(Activity activity) {
        View view = super.onCreateView(activity);
        view.findViewById(R.id.gt_close).setVisibility(enableExitWeb ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    protected void onClose() {
        GTLoginManager.showUserNotification(userInfo);
    }
}
