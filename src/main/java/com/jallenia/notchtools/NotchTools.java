/*
 * Puts an activity's window into full screen and, on API 28 (Android 9) and later, lets it lay out
 * into the display cutout, then reports what it found through an optional callback. One shared
 * instance comes from getFullScreenTools. The NotchProperty handed back keeps its defaults, no
 * notch and height 0, below API 28 or when no cutout is known.
 */
package com.jallenia.notchtools;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.jallenia.notchtools.core.NotchProperty;
import com.jallenia.notchtools.core.OnNotchCallBack;

/**
 * Lays the game's window out full screen, into the cutout area where the device has one.
 */
public class NotchTools {
    private static final NotchTools fullScreenTools = new NotchTools();

    public static NotchTools getFullScreenTools() {
        return fullScreenTools;
    }

    public void fullScreenUseStatus(Activity activity) {
        fullScreenUseStatus(activity, null);
    }

    public void fullScreenUseStatus(Activity activity, OnNotchCallBack callBack) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        NotchProperty property = new NotchProperty();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // SHORT_EDGES lets the content reach into the cutout along the short screen edges.
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
            // Root insets are null until the decor view is attached, so a call made before that
            // reports no notch even on a device with a cutout. Example: a cutout with an 80 px
            // safe top inset gives notch true and notchHeight 80.
            WindowInsets insets = window.getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                property.notch = true;
                property.notchHeight = cutout.getSafeInsetTop();
            }
        }
        if (callBack != null) {
            callBack.onNotchPropertyCallback(property);
        }
    }
}
