/*
 * Robolectric tests of the game's StartActivity as launched by TestHost. They cover SDK start-up
 * and full screen, the battery receiver's life span, orientation messages to Unity, and store
 * links in OpenMarket. Logged messages and started intents are read back through Robolectric
 * shadows.
 */
package com.jallenia.zoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Test
    public void launchInitialisesTheSdkWhenStorageIsGranted() throws Exception {
        ActivityController<StartActivity> game = TestHost.launchGame();

        // The start-up reply is expected as JSON with its keys in sorted order and code 0.
        assertEquals("{\"code\":0,\"result\":\"\"}", TestHost.waitForUnity());
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
        // Expects the fullscreen flag to be among the window's flags.
        assertNotEquals(0, game.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        game.get().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40).putExtra("scale", 50));
        shadowOf(Looper.getMainLooper()).idle();
        // 40 * 100 / 50 = 80, the same sum that AndroidTools's receiver makes.
        assertEquals(80, AndroidTools.batteryPercent);
        game.pause().stop().destroy();
        // After destroy, a level-10 broadcast would give 20. The value staying at 80 shows that no
        // receiver still updates it.
        game.get().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 10).putExtra("scale", 50));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(80, AndroidTools.batteryPercent);
    }

    @Test
    public void landscapeOrientationIsSentToUnityOncePerChange() {
        StartActivity game = TestHost.launchGame().get();
        // Sends are expected only on 90, 270 and the final 90. 92 and 268 stay in the orientation
        // just sent, and 0 and 180 are not landscape.
        for (int degrees : new int[]{90, 92, 0, 180, 270, 268, 90}) {
            game.mOrientationListener.onOrientationChanged(degrees);
        }

        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("GameManager OnChangeDeviceOrientation ")) {
                sent.add(item.msg.substring("GameManager OnChangeDeviceOrientation ".length()));
            }
        }
        // 90 maps to "2" and 270 maps to "1". AndroidTools keeps the last angle sent, which is 90.
        assertEquals(List.of("2", "1", "2"), sent);
        assertEquals(90f, AndroidTools.deviceOrientation, 0);
    }

    @Test
    public void openMarketPrefersTheStoreAppThenTheUrlAndSurvivesNoAppForThem() {
        StartActivity game = TestHost.launchGame().get();

        game.OpenMarket("com.android.vending", "https://example.com/zoo");
        Intent market = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.jallenia.zoo", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());

        game.OpenMarket("", "https://example.com/zoo");
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals("https://example.com/zoo", page.getDataString());
        // With no store given, the URL opens in any app that handles it.
        assertNull(page.getPackage());

        game.OpenMarket("", "");
        assertNull(shadowOf(game).getNextStartedActivity());

        // From here on, starting an activity that nothing resolves throws. These calls must
        // therefore catch that and start nothing.
        shadowOf(game.getApplication()).checkActivities(true);
        game.OpenMarket("com.example.nostore", "");
        game.OpenMarket("", "https://example.com/zoo");
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
