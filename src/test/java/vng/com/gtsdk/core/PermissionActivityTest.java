/*
 * Tests PermissionActivity's storage request step by step. An explanation dialog comes first, then
 * Android's permission request, then a deny dialog that can ask again, open the app settings or
 * fail. Robolectric records the request as an activity started for a result, which answer reads
 * and replies to. The game is launched either from StartActivity, whose result lands in the Unity
 * log, or through GTSDK.INIT with a plain activity and extra scopes, whose result the listener
 * adds to outcomes.
 */
package vng.com.gtsdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import com.jallenia.zoo.StartActivity;
import com.jallenia.zoo.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.R;
import vng.com.gtsdk.core.view.ExplanationPermissionDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;
    /**
     * Android's permission request intent carries the permission names under this extra. The
     * results go under the extra with the same prefix that ends in RESULTS.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    private final List<String> outcomes = new ArrayList<>();

    private PermissionActivity launchFromGame() {
        Robolectric.buildActivity(StartActivity.class).setup();
        return TestHost.launch(PermissionActivity.class);
    }

    private PermissionActivity launchWithScopes(String... scopes) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Scopes are asked for after the two storage permissions, as the request in the settings
        // test shows.
        GTSDK.INIT(game, new ArrayList<>(List.of(scopes)), new GTSDK.GTSDKListener() {
            @Override
            public void onComplete() {
                outcomes.add("complete");
            }

            @Override
            public void onFail(int code, String message) {
                outcomes.add(code + " " + message);
            }
        });
        return TestHost.launch(PermissionActivity.class);
    }

    /** Answers the activity's pending permission request as Android does; returns what it asked for. */
    private static String[] answer(PermissionActivity activity, int... results) {
        // results must follow the order of the names in the request, one result per name.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(NAMES);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(NAMES, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        return names;
    }

    private static void click(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }

    @Test
    public void withoutStorageTheExplanationShowsAndAcceptingItRequestsStorageThenAllGrantedCompletesInit() throws Exception {
        // Storage is not granted here, so the explanation shows and nothing reaches Unity before
        // it is accepted.
        PermissionActivity activity = launchFromGame();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExplanationPermissionDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(TestHost.lastLog("Unity", TestHost.UNITY_RESULT));
        click(R.id.gt_dialog_positive);

        // Write and read are asked for in that order. Granting both sends code 0 with an empty
        // result and finishes the activity.
        assertArrayEquals(new String[]{WRITE, READ}, answer(activity, GRANTED, GRANTED));

        assertEquals("{\"code\":0,\"result\":\"\"}", TestHost.waitForUnity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeniedPermissionShowsTheDenyDialogWhoseCancelFailsInit() throws Exception {
        PermissionActivity activity = launchFromGame();
        click(R.id.gt_dialog_positive);
        // Denying read alone is enough to show the deny dialog, and that dialog's cancel button
        // sends code 1.
        answer(activity, GRANTED, DENIED);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.title_header_permission_denied),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.gt_dialog_title)).getText().toString());
        click(R.id.gt_dialog_negative);

        assertEquals("{\"code\":1,\"result\":\"User denies request permission.\"}", TestHost.waitForUnity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingTheExplanationFailsWithThePermissionDenyCode() {
        // With no scopes given through INIT, cancelling the explanation fails the listener with
        // CODE_PERMISSION_DENY and the same message Unity got as code 1 above.
        PermissionActivity activity = launchWithScopes();
        click(R.id.gt_dialog_negative);

        assertEquals(List.of(GTSDK.CODE_PERMISSION_DENY + " User denies request permission."), outcomes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInterruptedRequestChecksAgainInsteadOfCompleting() {
        PermissionActivity activity = launchWithScopes();
        click(R.id.gt_dialog_positive);
        Object explanation = ShadowDialog.getLatestDialog();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled result with no data, as when the request is interrupted, reports nothing and
        // shows a new explanation dialog.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);

        assertEquals(List.of(), outcomes);
        assertNotSame(explanation, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExplanationPermissionDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void retryRequestsAgainWhileARationaleIsDueElseOpensTheAppSettings() {
        PermissionActivity activity = launchWithScopes(Manifest.permission.ACCESS_WIFI_STATE);
        click(R.id.gt_dialog_positive);
        // While Android says a rationale is due for read, the deny dialog's positive button asks
        // for the same permissions again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        String[] requested = answer(activity, GRANTED, DENIED, GRANTED);
        assertArrayEquals(new String[]{WRITE, READ, Manifest.permission.ACCESS_WIFI_STATE}, requested);
        Object denyDialog = ShadowDialog.getLatestDialog();
        click(R.id.gt_dialog_positive);

        // Once no rationale is due, the new deny dialog's positive button opens this app's details
        // in the settings, and still no outcome is reported.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ, false);
        assertArrayEquals(requested, answer(activity, GRANTED, DENIED, GRANTED));
        assertNotSame(denyDialog, ShadowDialog.getLatestDialog());
        click(R.id.gt_dialog_positive);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.jallenia.zoo", settings.getDataString());
        assertEquals(List.of(), outcomes);
    }

    @Test
    public void withoutSetupAnAlertNamesTheAppAndItsButtonKillsTheProcess() {
        // With setup given null for both arguments, launching the activity directly shows an alert
        // whose message names the app and whose button kills the process.
        PermissionActivity.setup(null, null);
        Robolectric.buildActivity(PermissionActivity.class).setup();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(alert).getMessage().toString().contains("Zoo"));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling first lets any work the click posted to the main looper run before the kill is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
