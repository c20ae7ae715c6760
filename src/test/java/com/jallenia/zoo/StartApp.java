package com.jallenia.zoo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would, for the README's start command: the user grants storage,
 * StartActivity launches, the PermissionActivity it starts launches, and the log shows what Unity got.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        TestHost.launchGame(true);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
