package com.jallenia.zoo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Device state that Unity reads from these static fields.
 */
public class AndroidTools {
    /** Battery level in percent, from the last battery broadcast. */
    public static int batteryPercent;
    /** The landscape orientation last sent to Unity, 90 or 270; -1 before the first. */
    public static float deviceOrientation = -1;

    private static BroadcastReceiver batteryReceiver;

    public static void registerBatteryReceiver(Activity activity) {
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int scale = intent.getIntExtra("scale", 100);
                if (scale > 0) {
                    batteryPercent = intent.getIntExtra("level", 0) * 100 / scale;
                }
            }
        };
        activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static void unregisterBatteryReceiver(Activity activity) {
        if (batteryReceiver != null) {
            activity.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    public static void setDeviceOrientation(float orientation) {
        deviceOrientation = orientation;
    }
}
