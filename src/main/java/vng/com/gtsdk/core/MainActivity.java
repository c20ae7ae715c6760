/*
 * Hosts the SDK's forms and tracks the live instance in current. show parks one readiness callback
 * before it starts the activity, and onCreate takes that callback. A second show before creation
 * therefore replaces the first callback.
 */
package vng.com.gtsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import vng.com.gtsdk.GTLoginManager;

/**
 * The translucent activity over the game in which the SDK's forms are shown.
 */
public class MainActivity extends Activity {
    public interface MainActivityStatus {
        void onReady();
    }

    public static MainActivity current;
    private static MainActivityStatus pendingStatus;

    /**
     * Starts a MainActivity; status.onReady() runs once it is created.
     */
    public static void show(Activity activity, MainActivityStatus status) {
        pendingStatus = status;
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        // The callback is cleared before it runs, so it fires once. current is already set at that
        // point, so GTSDK.present finds this activity.
        MainActivityStatus status = pendingStatus;
        pendingStatus = null;
        if (status != null) {
            status.onReady();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GTLoginManager.shared.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Clears current only while it still points here, so a newer instance created in the
        // meantime is not lost.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
