package com.jallenia.zoo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import gtserver.GTServer;
import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.PermissionActivity;
import vng.com.gtsdk.core.helper.Utils;

/**
 * Does the host's part for the tests: Android's launches, the user's grants, and the login
 * provider's server (the stand-in in stubs/server) at the app's URL setting.
 */
public class TestHost {
    public static final String UNITY_RESULT = "SDKManager OnSDKActionResult ";
    private static File replies;

    /** Launches the game with storage granted, and the PermissionActivity it starts. */
    public static ActivityController<StartActivity> launchGame() {
        // What an earlier test left open in the SDK is closed first.
        GTSDK.shared.close();
        grantStorage();
        ActivityController<StartActivity> game = Robolectric.buildActivity(StartActivity.class).setup();
        launch(PermissionActivity.class);
        return game;
    }

    /** Grants storage read and write, as the user would. */
    public static void grantStorage() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Launches the next started activity of that class, as Android would. */
    public static <T extends Activity> T launch(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** What follows prefix in the last log line of tag that starts with it; null when there is none. */
    public static String lastLog(String tag, String prefix) {
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                found = item.msg.substring(prefix.length());
            }
        }
        return found;
    }

    /** Runs the main looper, and lets the server answer, until done holds. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Waits for the view with that id to show in the activity, and returns it. */
    public static View waitForView(final Activity activity, final int id) throws InterruptedException {
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return activity.findViewById(id) != null;
            }
        });
        return activity.findViewById(id);
    }

    /** Waits for a log line of tag that starts with prefix, and returns what follows. */
    public static String waitForLog(final String tag, final String prefix) throws InterruptedException {
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return lastLog(tag, prefix) != null;
            }
        });
        return lastLog(tag, prefix);
    }

    /** Waits for the next result that Unity's SDKManager gets through OnSDKActionResult. */
    public static String waitForUnity() throws InterruptedException {
        return waitForLog("Unity", UNITY_RESULT);
    }

    /** Makes the server answer the request named doName with json; null takes the answer away. */
    public static void reply(String doName, String json) throws Exception {
        if (replies == null) {
            replies = Files.createTempDirectory("replies").toFile();
            GTServer.start(replies, URI.create(Utils.getRootURL()).getPort());
        }
        File file = new File(replies, doName + ".json");
        if (json == null) {
            file.delete();
        } else {
            Files.write(file.toPath(), json.getBytes("UTF-8"));
        }
    }
}
