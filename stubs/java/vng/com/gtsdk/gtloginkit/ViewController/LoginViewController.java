package vng.com.gtsdk.gtloginkit.ViewController;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Random;
import java.util.UUID;

import vng.com.gtsdk.GTLoginManager;
import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.R;
import vng.com.gtsdk.core.login.ViewController.BaseLoginViewController;
import vng.com.gtsdk.core.model.UserInfo;

/**
 * Stand-in for the login kit's form, which signs in with the provider's and the social services.
 * It shows a button a login type (tagged with the type) and a cancel. A type logs in at once: the
 * stored user of that type, or a new one with new ids, gets a new session and becomes the current
 * user, and the login goes on with GTLoginManager.showProtectGuestForm(true).
 */
public class LoginViewController extends BaseLoginViewController {
    public LoginViewController() {
        super(0);
    }

    @Override
    protected View createView(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        for (int type = 1; type <= 6; type++) {
            final int loginType = type;
            Button button = new Button(activity);
            button.setText(UserInfo.stringType(type));
            button.setTag(type);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    login(loginType);
                }
            });
            layout.addView(button);
        }
        Button cancel = new Button(activity);
        cancel.setId(R.id.gt_close);
        cancel.setText(android.R.string.cancel);
        layout.addView(cancel);
        return layout;
    }

    @Override
    public void login(int type) {
        UserInfo user = UserInfo.loadUserWithType(type);
        if (user == null) {
            String id = String.valueOf(100000000 + new Random().nextInt(900000000));
            user = new UserInfo();
            user.type = type;
            user.userId = id + "-" + UserInfo.stringType(type);
            user.socialId = UserInfo.stringType(type) + "_" + id;
            user.email = "";
            user.oauthen = UserInfo.stringType(type);
            user.displayName = "Player " + id;
            user.tokenForBusiness = UUID.randomUUID().toString();
        }
        user.sessionId = UUID.randomUUID().toString();
        user.save();
        GTLoginManager.showProtectGuestForm(true);
    }

    @Override
    protected void onClose() {
        listener.onFail(new Error("User cancelled the login."));
        GTSDK.shared.close();
    }
}
