/*
 * Runs the GTLoginManager flows the way Unity and the user reach them. Each test starts from a
 * launched game, drives MainActivity's forms by clicks, and reads results from the Unity log,
 * UserInfo's stored users and the answers TestHost makes the server give. A result is JSON whose
 * code is 10 for a completed login, 11 for a cancelled one and 30 for a logout. lastLog returns
 * the latest matching line, so each result is cleared after it is read; otherwise the wait for the
 * next one would end at once.
 */
package vng.com.gtsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallenia.zoo.StartActivity;
import com.jallenia.zoo.TestHost;
import com.peldevik.sdk.CMGESDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import vng.com.gtsdk.core.MainActivity;
import vng.com.gtsdk.core.enums.EEventButtonPosition;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.protect.adapter.ProtectGuestAdapter;
import vng.com.gtsdk.core.recovery.adapter.RecoveryGuestAdapter;
import vng.com.gtsdk.core.usernotification.ViewController.UserNotificationListener;

@RunWith(RobolectricTestRunner.class)
public class GTLoginManagerTest {
    /**
     * These are empty subclasses, so the adapter test can tell an instance made from a class name
     * apart from the default adapter.
     */
    public static class CustomProtectAdapter extends ProtectGuestAdapter {
    }

    public static class CustomRecoveryAdapter extends RecoveryGuestAdapter {
    }

    private StartActivity game;

    @Before
    public void launchGame() throws Exception {
        game = TestHost.launchGame().get();
        // Launching the game sends the permission result to Unity. It is awaited and cleared here
        // so that no test mistakes it for its own result.
        TestHost.waitForUnity();
        ShadowLog.clear();
        // The reply files live in one directory for the whole run, so a Popup.show answer left by
        // an earlier test is removed here. Tests that need one set it again.
        TestHost.reply("Popup.show", null);
    }

    /** Opens the login form as Unity does and picks a login type on it. */
    private static MainActivity loginWithForm(int type) {
        CMGESDK.sdkLogin();
        MainActivity main = TestHost.launch(MainActivity.class);
        // The tag is the Integer login type that LoginViewController set on each button, and the
        // click logs in as that type.
        main.getWindow().getDecorView().findViewWithTag(type).performClick();
        return main;
    }

    /** Waits for Unity's next result and forgets it, so the one after can be awaited. */
    private static JSONObject unityResult() throws Exception {
        JSONObject result = new JSONObject(TestHost.waitForUnity());
        ShadowLog.clear();
        return result;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loginThroughTheFormSendsTheUserToUnityAndCloses() throws Exception {
        // The result carries the stored user's fields, with the session id under token, and the
        // form finishes once Unity is told.
        MainActivity main = loginWithForm(2);

        JSONObject result = unityResult();
        UserInfo stored = UserInfo.currentUser();
        assertEquals(10, result.getInt("code"));
        assertEquals(2, stored.type);
        assertEquals(stored.sessionId, result.getString("token"));
        assertEquals(stored.socialId, result.getString("socialId"));
        assertEquals(stored.displayName, result.getString("displayName"));
        assertEquals(stored.tokenForBusiness, result.getString("tokenForBusiness"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aFailedNoticeRequestStillLogsInWithTheUserIdCutAtTheDash() throws Exception {
        // A body that is not JSON makes the notice request fail, yet the login still completes.
        TestHost.reply("Popup.show", "not json");
        loginWithForm(5);

        JSONObject result = unityResult();
        String storedId = UserInfo.currentUser().userId;
        assertTrue(storedId.contains("-"));
        // The stored id looks like 123456789-name, and the result's userId is 123456789, the part
        // before the first dash.
        assertEquals(storedId.substring(0, storedId.indexOf('-')), result.getString("userId"));
    }

    @Test
    public void cancellingTheFormSendsLoginFailed() throws Exception {
        CMGESDK.sdkLogin();
        MainActivity main = TestHost.launch(MainActivity.class);
        // gt_close is the form's cancel button. Its onClose fails the listener and closes the SDK,
        // so Unity gets code 11 and no user is stored.
        main.findViewById(R.id.gt_close).performClick();

        assertEquals(11, unityResult().getInt("code"));
        assertTrue(main.isFinishing());
        assertNull(UserInfo.currentUser());
    }

    @Test
    public void autoLoginShowsTheFormWithoutAStoredUserAndLogsTheStoredOneInAgain() throws Exception {
        // With no stored user, auto login opens the form with its type buttons. After a type 1
        // login it is called again.
        CMGESDK.sdkAutoLogin();
        MainActivity first = TestHost.launch(MainActivity.class);
        first.getWindow().getDecorView().findViewWithTag(1).performClick();
        JSONObject firstLogin = unityResult();

        CMGESDK.sdkAutoLogin();
        MainActivity second = TestHost.launch(MainActivity.class);
        // The second time no type button is shown, yet Unity gets a login for the same user id
        // with a different token, that is, a new session.
        assertNull(second.getWindow().getDecorView().findViewWithTag(1));
        JSONObject again = unityResult();
        assertEquals(10, again.getInt("code"));
        assertEquals(firstLogin.getString("userId"), again.getString("userId"));
        assertNotEquals(firstLogin.getString("token"), again.getString("token"));
    }

    @Test
    public void directLoginLogsInWithTheGivenType() throws Exception {
        final List<UserInfo> users = new ArrayList<>();
        // directLogin takes the type itself, so no button is clicked, and the listener records
        // each user it gets.
        GTLoginManager.directLogin(game, 3, new LoginListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                users.add(userInfo);
            }

            @Override
            public void onFail(Error error) {
            }
        });
        TestHost.launch(MainActivity.class);
        // waitUntil idles the main looper until the listener has a user.
        TestHost.waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !users.isEmpty();
            }
        });

        assertEquals(3, users.get(0).type);
        assertEquals(3, UserInfo.currentUser().type);
    }

    @Test
    public void logoutDropsEveryStoredUserButTheGuestAndTellsUnity() throws Exception {
        // One user of each type from 1 to 6 is saved, each with its own id.
        for (int type = 1; type <= 6; type++) {
            UserInfo user = new UserInfo();
            user.type = type;
            user.userId = "user" + type;
            user.save();
        }
        CMGESDK.logout();

        assertEquals("{\"code\":30}", TestHost.waitForUnity());
        for (int type = 1; type <= 6; type++) {
            // Only the type 5 user survives the logout, and no user is current.
            assertEquals(type == 5, UserInfo.loadUserWithType(type) != null);
        }
        assertNull(UserInfo.currentUser());
    }

    @Test
    public void theProtectFormShowsForAGuestFromTheThresholdOnAndForNobodyElse() throws Exception {
        // With the guest counter saved at 1, this guest login still completes without the protect
        // form, and the next one opens it.
        Utils.saveInt(1, "counter_guest_login");
        loginWithForm(5);
        assertEquals(10, unityResult().getInt("code"));

        MainActivity main = loginWithForm(5);
        assertEquals(main.getString(R.string.gt_protect_guest_title), text(main, R.id.gt_title));
        // While the protect form is open nothing reaches Unity. Closing it finishes the login with
        // code 10.
        assertNull(TestHost.lastLog("Unity", TestHost.UNITY_RESULT));
        main.findViewById(R.id.gt_close).performClick();
        assertEquals(10, unityResult().getInt("code"));

        main = loginWithForm(1);
        // A type 1 login shows no form title, as the protect form is only for a guest.
        assertNull(main.findViewById(R.id.gt_title));
        assertEquals(10, unityResult().getInt("code"));

        // Called with false, the protect form opens in a new MainActivity with its close button
        // gone. The form's login passes true, which keeps the close button.
        GTLoginManager.showProtectGuestForm(false);
        main = TestHost.launch(MainActivity.class);
        assertEquals(main.getString(R.string.gt_protect_guest_title), text(main, R.id.gt_title));
        assertEquals(View.GONE, main.findViewById(R.id.gt_close).getVisibility());
    }

    @Test
    public void aNoticeToShowOpensTheWebViewAndClosingItFinishesTheLogin() throws Exception {
        // With show true, the login opens a web view that has the notify HTML as its data. Unity
        // hears of the login only once the web view is closed.
        TestHost.reply("Popup.show", "{\"show\":true,\"notify\":\"<b>News</b>\"}");
        MainActivity main = loginWithForm(2);
        WebView notice = (WebView) TestHost.waitForView(main, R.id.gt_webview_content);

        assertEquals("<b>News</b>", shadowOf(notice).getLastLoadDataWithBaseURL().data);
        assertNull(TestHost.lastLog("Unity", TestHost.UNITY_RESULT));
        main.findViewById(R.id.gt_close).performClick();
        assertEquals(10, unityResult().getInt("code"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theEventButtonShowsAtItsCornerOnlyWhenTheServerSaysSo() throws Exception {
        // The flags come as strings, and data holds one button entry with its index and link.
        TestHost.reply("EventButton.show", "{\"show\":\"true\",\"data\":[{\"show\":\"true\",\"index\":\"1\",\"link\":\"https://example.com/event\"}]}");
        GTLoginManager.showEventButton(game, EEventButtonPosition.BOTTOM_RIGHT);
        View button = TestHost.waitForView(game, R.id.gt_event_button);
        // BOTTOM_RIGHT becomes BOTTOM | RIGHT gravity in the button's FrameLayout params, and a
        // click starts an activity with the link as its data.
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((FrameLayout.LayoutParams) button.getLayoutParams()).gravity);
        button.performClick();
        assertEquals("https://example.com/event", shadowOf(game).getNextStartedActivity().getDataString());
        GTLoginManager.hideEventButton();
        assertNull(game.findViewById(R.id.gt_event_button));

        TestHost.reply("EventButton.show", "{\"show\":\"false\"}");
        GTLoginManager.showEventButton(game, EEventButtonPosition.TOP_LEFT);
        // With show false no button is added. The logged false shows the request has been
        // answered, so the check for the button's absence is not made too early.
        assertEquals("false", TestHost.waitForLog("GTSDK", "showEventButton: "));
        assertNull(game.findViewById(R.id.gt_event_button));
    }

    @Test
    public void adaptersAreTheDefaultForNoPathTheNamedClassOrNullForABadName() {
        // An empty path gives the default adapter, a class name gives an instance of that class,
        // and an unknown name gives null.
        assertEquals(ProtectGuestAdapter.class, GTLoginManager.initAdapterProtectAccount("").getClass());
        assertEquals(CustomProtectAdapter.class, GTLoginManager.initAdapterProtectAccount(CustomProtectAdapter.class.getName()).getClass());
        assertNull(GTLoginManager.initAdapterProtectAccount("no.such.Adapter"));
        assertEquals(RecoveryGuestAdapter.class, GTLoginManager.initAdapterRecoverAccount("").getClass());
        assertEquals(CustomRecoveryAdapter.class, GTLoginManager.initAdapterRecoverAccount(CustomRecoveryAdapter.class.getName()).getClass());
        assertNull(GTLoginManager.initAdapterRecoverAccount("no.such.Adapter"));
    }

    @Test
    public void eachFormOpensWithItsLayoutInMainActivity() throws Exception {
        GTLoginManager.showUpdateGuestForm();
        MainActivity main = TestHost.launch(MainActivity.class);
        // Only one MainActivity is launched, and each later form replaces the one before it in
        // place, as the changing title shows.
        assertEquals(main.getString(R.string.gt_update_guest_title), text(main, R.id.gt_title));
        GTLoginManager.showRecoveryGuestForm();
        assertEquals(main.getString(R.string.gt_recovery_guest_title), text(main, R.id.gt_title));
        GTLoginManager.showForgotPasswordForm();
        assertEquals(main.getString(R.string.gt_forgot_password_title), text(main, R.id.gt_title));
        GTLoginManager.showSupportForm();
        assertEquals(main.getString(R.string.gt_support_title), text(main, R.id.gt_title));
        main.findViewById(R.id.gt_close).performClick();
        assertTrue(main.isFinishing());

        final List<String> closed = new ArrayList<>();
        // A user notification opens its HTML in a web view in a new MainActivity, and closing that
        // calls onComplete once.
        GTLoginManager.showUserNotification("<i>Hi</i>", new UserNotificationListener() {
            @Override
            public void onComplete() {
                closed.add("complete");
            }

            @Override
            public void onError(Error error) {
            }
        });
        main = TestHost.launch(MainActivity.class);
        assertNotNull(main.findViewById(R.id.gt_webview_content));
        main.findViewById(R.id.gt_close).performClick();
        assertEquals(List.of("complete"), closed);
    }
}
