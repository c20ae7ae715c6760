/*
 * Robolectric test of the Unitylibs activity's device helpers: battery percent from a battery
 * broadcast, Wi-Fi signal strength, and the toast shown by ShowDialog.
 */
package com.example.admin.unitylib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class UnitylibsTest {
    @Test
    public void givesBatteryPercentWifiStrengthAndShowsItsToast() {
        Unitylibs libs = Robolectric.buildActivity(Unitylibs.class).setup().get();
        // Level 40 on scale 50 is expected as 40 * 100 / 50 = 80 percent.
        libs.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40).putExtra("scale", 50));
        // Runs the queued broadcast so the receiver has updated before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(80f, libs.getBatteryData(), 0);

        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The RSSI set here is expected back unchanged.
        shadowOf(wifi).setRssi(-55);
        shadowOf((WifiManager) libs.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals(-55, libs.obtainWifiStrength());

        libs.ShowDialog("title", "data");
        // The expected toast text is fixed and does not come from the title or data passed in.
        assertEquals("heheheh", ShadowToast.getTextOfLatestToast());
    }
}
