/*
 * Calls the CMGESDK entry points that Unity calls, and reads the answers back from the log lines
 * that UnityPlayer.UnitySendMessage writes under the tag Unity. The game is launched through
 * TestHost. Logging in clicks a type button on the LoginViewController form, which saves the user
 * that the getters then read.
 */
package com.peldevik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.jallenia.zoo.StartActivity;
import com.jallenia.zoo.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import vng.com.gtsdk.core.MainActivity;
import vng.com.gtsdk.core.model.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class CMGESDKTest {
    /**
     * This is the order JSON that pay parses. Its level is a number, and payWithoutALevelThrows
     * shows that the level must be present.
     */
    private static final String ORDER = "{\"serverId\":\"s3\",\"serverName\":\"Server 3\",\"roleId\":\"r1\",\"userId\":\"u1\","
            + "\"roleName\":\"Keeper\",\"level\":5,\"vip\":\"0\",\"productId\":\"p2\",\"chanelProductIdAndroid\":\"com.jallenia.zoo.gems60\","
            + "\"money\":\"6.99\",\"productName\":\"60 gems\",\"productDesc\":\"A bag of gems\",\"extension\":\"\",\"orderId\":\"o1\","
            + "\"payNotifyUrl\":\"\",\"diamond\":60}";

    /** Starts the game and logs in as Unity does, picking a login type on the form. */
    private static void loginOnTheForm() throws Exception {
        TestHost.launchGame();
        CMGESDK.sdkLogin();
        // findViewWithTag(2) matches the button whose tag was set to the Integer type 2. Its click
        // saves a user of that type and goes on to showProtectGuestForm(true).
        TestHost.launch(MainActivity.class).getWindow().getDecorView().findViewWithTag(2).performClick();
        // Code 10 is a completed login. Only the start of the JSON is matched, since the rest
        // holds new ids.
        TestHost.waitForLog("Unity", TestHost.UNITY_RESULT + "{\"code\":10");
    }

    @Test
    public void payAfterALoginIsAnsweredUnpaid() throws Exception {
        loginOnTheForm();
        // The log is cleared so that the login's line cannot end the wait for pay's answer.
        ShadowLog.clear();

        CMGESDK.pay(ORDER);
        // GTPaymentManager.pay answers every payment through onFail, which reaches Unity as code
        // 101.
        assertEquals("{\"code\":101}", TestHost.waitForUnity());
    }

    @Test
    public void theUserGettersGiveTheLoggedInUser() throws Exception {
        loginOnTheForm();

        UserInfo user = UserInfo.currentUser();
        // LoginViewController stores userId as the numeric id, a dash and the type name. The
        // getters give the part before the first dash, e.g. 123456789 from 123456789-name.
        String id = user.userId.split("-")[0];
        assertEquals(id, CMGESDK.getSdkUserId());
        assertEquals(id, CMGESDK.getUserId());
        assertEquals(user.displayName, CMGESDK.getSdkUserName());
        assertEquals(user.displayName, CMGESDK.getUserName());
    }

    @Test
    public void payWithNoLoggedInUserSendsNothing() {
        TestHost.launchGame();
        ShadowLog.clear();

        CMGESDK.pay(ORDER);
        // Idling runs what is queued on the main looper, so an answer posted there would be logged
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(TestHost.lastLog("Unity", TestHost.UNITY_RESULT));
    }

    @Test(expected = NumberFormatException.class)
    public void payWithoutALevelThrows() {
        CMGESDK.pay(ORDER.replace("\"level\":5,", ""));
    }

    @Test
    public void sdkExitIsTrueOnlyWhenTheQuitdialogMetaDataIsTrue() {
        StartActivity game = TestHost.launchGame().get();
        assertFalse(CMGESDK.getSDKExit());

        // This is the package manager's live metadata bundle, so a change to it shows in the next
        // getSDKExit call without relaunching.
        Bundle metaData = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData;
        metaData.putBoolean("quitdialog", true);
        assertTrue(CMGESDK.getSDKExit());
        metaData.remove("quitdialog");
        assertFalse(CMGESDK.getSDKExit());
    }
}
