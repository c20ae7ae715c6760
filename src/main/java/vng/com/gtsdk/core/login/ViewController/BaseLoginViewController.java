package vng.com.gtsdk.core.login.ViewController;

import android.content.Intent;

import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.view.BaseViewController;

/**
 * The login form that a login kit provides; GTLoginManager loads it by class name.
 */
public abstract class BaseLoginViewController extends BaseViewController {
    public LoginListener listener;
    public boolean isAutoLogin;

    public BaseLoginViewController(int layoutId) {
        super(layoutId);
    }

    /**
     * Returns null when the class can't be loaded or made with its public no-arg constructor.
     */
    public static BaseLoginViewController create(String className) {
        try {
            return (BaseLoginViewController) Class.forName(className).getConstructor().newInstance();
        } catch (Exception e) {
            Utils.printLog("create " + className + ": " + e);
            return null;
        }
    }

    public abstract void login(int type);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
