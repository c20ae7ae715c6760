/*
 * Static helpers around one stored activity: string lookup, logging, an alert dialog, and
 * key-value storage in the private "gtsdk" SharedPreferences. setActivity must be called first, as
 * GTSDK.INIT does. getString, getRootURL, the save and load methods and showAlert each go through
 * that activity.
 */
package vng.com.gtsdk.core.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Locale;

import vng.com.gtsdk.R;
import vng.com.gtsdk.core.view.GTDialog;

/**
 * Holds the activity the SDK works on, and keeps its small models in the "gtsdk" preferences.
 */
public class Utils {
    private static Activity activity;

    public static void setActivity(Activity activity) {
        Utils.activity = activity;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void printLog(String message) {
        Log.d("GTSDK", message);
    }

    public static String getString(int id, Object... args) {
        return activity.getString(id, args);
    }

    public static String getLocaleLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getRootURL() {
        return getString(R.string.gt_root_url);
    }

    private static SharedPreferences preferences() {
        // Every save and load goes through this one named file, and MODE_PRIVATE keeps it to this
        // app.
        return activity.getSharedPreferences("gtsdk", Context.MODE_PRIVATE);
    }

    public static void saveInt(int value, String key) {
        // apply() updates memory at once and writes to disk in the background, so a load made
        // right after sees the new value.
        preferences().edit().putInt(key, value).apply();
    }

    public static int loadInt(String key) {
        // A missing key reads as 0, which UserInfo.currentUser takes to mean no logged-in user.
        return preferences().getInt(key, 0);
    }

    public static void saveString(String value, String key) {
        preferences().edit().putString(key, value).apply();
    }

    public static String loadString(String key) {
        // A missing key reads as null.
        return preferences().getString(key, null);
    }

    public static void removeModel(String key) {
        preferences().edit().remove(key).apply();
    }

    public static void throwException(Exception e) {
        // Wraps a checked exception so callers can throw it without declaring it.
        throw new RuntimeException(e);
    }

    public static void showAlert(String title, String message, String button, final GTDialog.GTDialogAction action) {
        // The dialog can't be cancelled with back or a tap outside. Its button, which runs
        // action.handle(), is the only way out.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        action.handle();
                    }
                })
                .show();
    }
}
