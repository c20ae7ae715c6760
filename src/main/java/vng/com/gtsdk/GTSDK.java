/*
 * Starts the SDK and shows its forms. INIT must run first. It stores the game activity in Utils,
 * which present and showHud fall back on, and it starts PermissionActivity with the scopes and the
 * listener. Forms are shown through the shared instance inside MainActivity. When no MainActivity
 * is up, present starts one and retries from its onReady callback, which runs after
 * MainActivity.current is set. close hides the progress dialog and finishes that activity.
 */
package vng.com.gtsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import vng.com.gtsdk.core.MainActivity;
import vng.com.gtsdk.core.PermissionActivity;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.view.BaseViewController;

/**
 * Entry point of the SDK: INIT runs the permission flow, and the shared instance shows the SDK's
 * forms in MainActivity.
 */
public class GTSDK {
    public static GTSDK shared = new GTSDK();
    public static final int CODE_PERMISSION_DENY = 1001;

    private ProgressDialog hud;

    public interface GTSDKListener {
        void onComplete();

        void onFail(int code, String message);
    }

    public static void INIT(Activity activity, ArrayList<String> scopes, GTSDKListener listener) {
        Utils.setActivity(activity);
        PermissionActivity.setup(scopes, listener);
        activity.startActivity(new Intent(activity, PermissionActivity.class));
    }

    public static UserInfo currentUserInfo() {
        return UserInfo.currentUser();
    }

    public void presentController(BaseViewController controller) {
        present(controller, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void presentControllerFullUI(BaseViewController controller) {
        present(controller, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * With no MainActivity up, it is started first and the controller shown once it is ready.
     */
    private void present(final BaseViewController controller, final int size) {
        // On the retry from onReady, current is already set, so this branch recurses at most once
        // for each started activity.
        final MainActivity activity = MainActivity.current;
        if (activity == null) {
            MainActivity.show(Utils.getActivity(), new MainActivity.MainActivityStatus() {
                @Override
                public void onReady() {
                    present(controller, size);
                }
            });
            return;
        }
        // The form replaces MainActivity's content. WRAP_CONTENT centres a dialog-sized form, and
        // MATCH_PARENT fills the screen.
        activity.setContentView(controller.onCreateView(activity), new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
    }

    public void showHud() {
        // Dismissing any earlier dialog first means at most one progress dialog is held at a time.
        hideHud();
        Activity activity = MainActivity.current != null ? MainActivity.current : Utils.getActivity();
        hud = ProgressDialog.show(activity, null, Utils.getString(R.string.gt_loading));
    }

    public void hideHud() {
        if (hud != null) {
            hud.dismiss();
            hud = null;
        }
    }

    public void close() {
        hideHud();
        if (MainActivity.current != null) {
            MainActivity.current.finish();
            // Cleared here as well as in MainActivity.onDestroy, so a present right after close
            // starts a fresh activity instead of reusing the one that is finishing.
            MainActivity.current = null;
        }
    }
}
