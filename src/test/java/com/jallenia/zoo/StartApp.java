package com.jallenia.zoo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(StartActivity.class).setup();
        TestHost.launch(PermissionActivity.class);
    }
}
