package com.jallenia.zoo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import vng.com.gtsdk.core.PermissionActivity;

/**
 * Starts the app as Android would, for the README's start command: the user grants storage,
 * StartActivity launches, the PermissionActivity it starts launches, and the log shows what Unity got.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        TestHost.grantStorage();
        Robolectric.buildActivity(StartActivity.class).setup();
        TestHost.launch(PermissionActivity.class);
    }
}
