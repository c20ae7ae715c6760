/*
 * Drives the SDK's login flow, and the forms and server popups around it, through static methods.
 * The entry points showLogin, autoLogin and directLogin store the caller's activity in Utils and
 * its listener on the shared instance, then show MainActivity and start a login once it reports
 * ready. The static loginForm holds the latest login controller, created by class name, so that
 * activity results can be forwarded to it. Guest, update, recovery, forgot-password and support
 * forms are presented through GTSDK.shared. Popup.show and EventButton.show requests go to
 * Utils.getRootURL.
 */
package vng.com.gtsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vng.com.gtsdk.core.MainActivity;
import vng.com.gtsdk.core.enums.EEventButtonPosition;
import vng.com.gtsdk.core.forgot.ViewController.ForgotPasswordViewController;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.login.ViewController.BaseLoginViewController;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.BootInfo;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.network.Request;
import vng.com.gtsdk.core.network.RequestListener;
import vng.com.gtsdk.core.protect.ViewController.ProtectGuestViewController;
import vng.com.gtsdk.core.protect.adapter.ProtectGuestAdapter;
import vng.com.gtsdk.core.recovery.ViewController.RecoveryGuestViewController;
import vng.com.gtsdk.core.recovery.adapter.RecoveryGuestAdapter;
import vng.com.gtsdk.core.support.ViewController.SupportViewController;
import vng.com.gtsdk.core.update.ViewController.UpdateGuestViewController;
import vng.com.gtsdk.core.usernotification.ViewController.UserNotificationListener;
import vng.com.gtsdk.core.usernotification.ViewController.UserNotificationViewController;
import vng.com.gtsdk.core.view.eventbutton.EventButton;
import vng.com.gtsdk.core.view.eventbutton.EventButtonItem;

public class GTLoginManager {
    /**
     * The single shared instance. Its loginListener is replaced by each entry point and by
     * login(int, LoginListener), and every form and popup below reports to whichever listener was
     * set last.
     */
    public static GTLoginManager shared = new GTLoginManager();
    /**
     * The string form of the login type in use, set from UserInfo.stringType before a stored or
     * direct login starts.
     */
    public static String currentloginType = "";
    /**
     * Static and overwritten by every login call, so onActivityResult only reaches the newest
     * form.
     */
    private static BaseLoginViewController loginForm;
    private LoginListener loginListener;

    /**
     * Assigns the listener before showing MainActivity, because onReady calls login(false), which
     * copies shared.loginListener onto the new form.
     */
    public static void showLogin(Activity activity, final LoginListener callback) {
        Utils.setActivity(activity);
        GTLoginManager.shared.loginListener = callback;
        MainActivity.show(activity, new MainActivity.MainActivityStatus() {
            @Override
            public void onReady() {
                GTLoginManager.login(false);
            }
        });
    }

    public static void autoLogin(Activity activity, final LoginListener callback) {
        Utils.setActivity(activity);
        GTLoginManager.shared.loginListener = callback;
        MainActivity.show(activity, new MainActivity.MainActivityStatus() {
            @Override
            public void onReady() {
                // true makes login try the stored user before falling back to the form.
                GTLoginManager.login(true);
            }
        });
    }

    public static void directLogin(Activity activity, final int loginType, final LoginListener callback) {
        Utils.setActivity(activity);
        GTLoginManager.shared.loginListener = callback;
        MainActivity.show(activity, new MainActivity.MainActivityStatus() {
            @Override
            public void onReady() {
                // login(int) records currentloginType and then reuses the listener stored just
                // above.
                GTLoginManager.login(loginType);
            }
        });
    }

    public static void logout() {
        GTSocialManager.shared.logout();

        // Visits types 1 to 6 except 5, so a stored user of type 5 keeps its session. The
        // lastLoginType entry is then removed.
        for (int i = 1; i <= 6; i++) {
            if (i == 5)
                continue;

            UserInfo userInfo = UserInfo.loadUserWithType(i);
            if (userInfo != null) {
                userInfo.logout();
            }
        }
        Utils.removeModel("lastLoginType");

    }

    /**
     * Forwards to the form of the latest login, whether shown or direct.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (loginForm != null) {
            loginForm.onActivityResult(requestCode, resultCode, data);
        }
    }

    static public void login(boolean isAutoLogin) {
        // Created by class name. A null result is passed to Utils.throwException with the class
        // name in its message.
        loginForm = BaseLoginViewController.create("vng.com.gtsdk.gtloginkit.ViewController.LoginViewController");
        if (loginForm != null) {
            loginForm.listener = GTLoginManager.shared.loginListener;
        } else {
            Utils.throwException(new Exception("vng.com.gtsdk.gtloginkit.ViewController.LoginViewController" + " not found."));
        }

        loginForm.isAutoLogin = isAutoLogin;
        // Auto login skips the form only when a current user exists with a nonzero type, and then
        // logs in with that type. Example: a stored type 2 user is logged in as type 2 with
        // currentloginType set, while no user or a type 0 user gets the form.
        if (isAutoLogin) {
            UserInfo userInfo = UserInfo.currentUser();
            if (userInfo == null) {
                GTSDK.shared.presentController(loginForm);
            } else {
                if (userInfo.type != 0) {
                    currentloginType = UserInfo.stringType(userInfo.type);
                    loginForm.login(userInfo.type);
                } else { /*alert login form*/
                    GTSDK.shared.presentController(loginForm);
                }
            }
        } else { /*alert login form*/
            GTSDK.shared.presentController(loginForm);
        }
    }

    static public void login(int type) {
        currentloginType = UserInfo.stringType(type);
        login(type, GTLoginManager.shared.loginListener);
    }

    /**
     * Replaces the shared listener with callback, so later forms and popups also report to it.
     * login(int) instead keeps the existing listener.
     */
    static public void login(int type, LoginListener callback) {
        GTLoginManager.shared.loginListener = callback;
        loginForm = BaseLoginViewController.create("vng.com.gtsdk.gtloginkit.ViewController.LoginViewController");
        if (loginForm != null) {
            loginForm.listener = callback;
        } else {
            Utils.throwException(new Exception("vng.com.gtsdk.gtloginkit.ViewController.LoginViewController" + " not found."));
        }
        loginForm.login(type);
    }

    static public void showUpdateGuestForm() {
        UpdateGuestViewController controller = new UpdateGuestViewController(R.layout.gt_update_guest_form);
        GTSDK.shared.presentController(controller);

        controller.listener = GTLoginManager.shared.loginListener;

        GTSDK.shared.hideHud();
    }

    /**
     * With enableExitWeb true, a type 5 user whose map flag is false raises a counter saved under
     * counter_guest_login on every call. The protect form appears once that counter reaches
     * BootInfo.shared.protectAccountCounter, and all other cases go to the server popup. Example:
     * with a threshold of 3 and a saved 2, the counter becomes 3 and the form is shown. With
     * enableExitWeb false, the form is always shown.
     */
    static public void showProtectGuestForm(boolean enableExitWeb) {
        UserInfo userInfo = UserInfo.currentUser();
        String currentCountGuest = "counter_guest_login";
        if (enableExitWeb) {
            if (userInfo.type == 5 && !userInfo.map) {
                int counterGuestLogin = Utils.loadInt(currentCountGuest);
                counterGuestLogin++;
                Utils.saveInt(counterGuestLogin, currentCountGuest);

                if (counterGuestLogin >= BootInfo.shared.protectAccountCounter) {
                    ProtectGuestViewController controller = new ProtectGuestViewController(R.layout.gt_protect_guest_form);
                    controller.setup(enableExitWeb, UserInfo.currentUser(), GTLoginManager.shared.loginListener);
                    GTSDK.shared.presentController(controller);
                    GTSDK.shared.hideHud();
                } else {
                    showUserNotification(userInfo);
                }
            } else {
                showUserNotification(userInfo);
            }
        } else {
            ProtectGuestViewController controller = new ProtectGuestViewController(R.layout.gt_protect_guest_form);
            controller.setup(enableExitWeb, UserInfo.currentUser(), GTLoginManager.shared.loginListener);
            GTSDK.shared.presentController(controller);
            GTSDK.shared.hideHud();
        }
    }

    /**
     * Shows the given html in a full-UI web view controller, which reports completion or error to
     * listener.
     */
    public static void showUserNotification(String html, UserNotificationListener listener) {
        UserNotificationViewController controller = new UserNotificationViewController(R.layout.gt_webview, html, listener);
        GTSDK.shared.presentControllerFullUI(controller);
    }

    /**
     * Every outcome, whether a null reply, show false, a completed or failed notification or a
     * failed request, ends with onSuccess and close. userId is cut at the first "-" first, so "12345-ab"
     * becomes "12345".
     */
    public static void showUserNotification(final UserInfo userInfo) {
        GTSDK.shared.showHud();
        HashMap<String, String> param = new HashMap<>();
        // "do" names the server action. showEventButton sends the same request shape with
        // EventButton.show.
        param.put("do", "Popup.show");
        param.put("os", "android");
        param.put("lang", Utils.getLocaleLanguage());
        param.put("userID", userInfo.userId);
        param.put("package", Utils.getActivity().getPackageName());
        Request.post(Utils.getRootURL(), param, new RequestListener() {
            @Override
            public void success(JSONObject json) {
                if (json == null) {
                    userInfo.userId = userInfo.userId.split("-")[0];
                    GTLoginManager.shared.loginListener.onSuccess(userInfo);
                    GTSDK.shared.close();
                    return;
                }
                GTSDK.shared.hideHud();
                boolean show = json.optBoolean("show");
                String notify = json.optString("notify");
                // optString returns an empty string rather than null when notify is missing, so
                // the show flag alone decides whether the web popup appears.
                if (show && notify != null) {
                    showUserNotification(notify, new UserNotificationListener() {
                        @Override
                        public void onComplete() {
                            userInfo.userId = userInfo.userId.split("-")[0];
                            GTLoginManager.shared.loginListener.onSuccess(userInfo);
                            GTSDK.shared.close();
                        }

                        @Override
                        public void onError(Error error) {
                            userInfo.userId = userInfo.userId.split("-")[0];
                            GTLoginManager.shared.loginListener.onSuccess(userInfo);
                            GTSDK.shared.close();
                        }
                    });
                } else {
                    userInfo.userId = userInfo.userId.split("-")[0];
                    GTLoginManager.shared.loginListener.onSuccess(userInfo);
                    GTSDK.shared.close();
                }
            }

            @Override
            public void fail(Error error) {
                userInfo.userId = userInfo.userId.split("-")[0];
                GTLoginManager.shared.loginListener.onSuccess(userInfo);
                GTSDK.shared.close();
            }
        });
    }

    static public void showRecoveryGuestForm() {
        RecoveryGuestViewController controller = new RecoveryGuestViewController(R.layout.gt_recovery_guest_form);
        controller.listener = GTLoginManager.shared.loginListener;
        GTSDK.shared.presentController(controller);

        GTSDK.shared.hideHud();
    }

    static public void showForgotPasswordForm() {
        ForgotPasswordViewController controller = new ForgotPasswordViewController(R.layout.gt_forgot_password_form);
        GTSDK.shared.presentController(controller);
    }

    static public void showSupportForm() {
        SupportViewController controller = new SupportViewController(R.layout.gt_support_form);
        GTSDK.shared.presentController(controller);
    }

    /**
     * An empty path yields the default ProtectGuestAdapter; otherwise the named class is built
     * through its public no-argument constructor. Each caught reflection failure prints a stack
     * trace and leaves null as the result. A class of another type fails the cast with a
     * ClassCastException that is not caught here.
     */
    static public ProtectGuestAdapter initAdapterProtectAccount(String path) {
        ProtectGuestAdapter adapter = null;
        if (path.isEmpty()) {
            adapter = new ProtectGuestAdapter();
        } else {
            try {
                Constructor c = Class.forName(path).getConstructor();
                c.setAccessible(true);
                adapter = (ProtectGuestAdapter) c.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return adapter;
    }
    /**
     * Follows the same rules as initAdapterProtectAccount, but for RecoveryGuestAdapter.
     */
    static public RecoveryGuestAdapter initAdapterRecoverAccount(String path) {
        RecoveryGuestAdapter adapter = null;
        if (path.isEmpty()) {
            adapter = new RecoveryGuestAdapter();
        } else {
            try {
                Constructor c = Class.forName(path).getConstructor();
                c.setAccessible(true);
                adapter = (RecoveryGuestAdapter) c.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return adapter;
    }

    static public void showEventButton(final Activity activity, final EEventButtonPosition eventButtonPosition){
        // An empty userID is sent when no user is logged in.
        final String userID = GTSDK.currentUserInfo() != null ? GTSDK.currentUserInfo().userId : "";
        HashMap<String, String> paramItem = new HashMap<>();
        paramItem.put("do", "EventButton.show");
        paramItem.put("os", "android");
        paramItem.put("userID", userID);
        Request.post(Utils.getRootURL(), paramItem, new RequestListener() {
            @Override
            public void success(JSONObject object) {
                String show  = object != null ? object.optString("show") : "";
                // Only a show value equal to "true", in any letter case, builds the button. A null
                // reply gives an empty show value, which is only logged.
                if (!TextUtils.isEmpty(show) && show.equalsIgnoreCase("true")){
                    ArrayList<EventButtonItem> arrayList = new ArrayList<>();
                    try {
                        JSONArray dataArr = object.getJSONArray("data");
                        // Each data entry becomes an EventButtonItem, and any missing field
                        // becomes an empty string through optString.
                        for (int idx = 0; idx < dataArr.length(); idx++) {
                            JSONObject jsonObject = dataArr.getJSONObject(idx);
                            EventButtonItem item = new EventButtonItem();
                            item.show = jsonObject.optString("show");
                            item.timeStamp = jsonObject.optString("timestamp");
                            item.link = jsonObject.optString("link");
                            item.index = jsonObject.optString("index");
                            item.imageLink = jsonObject.optString("image");
                            item.imageReddotLink = jsonObject.optString("image_reddot");
                            arrayList.add(item);
                        }
                        // Called after the loop, so a JSONException on any entry, or a missing
                        // data array, means no button is shown at all.
                        EventButton.getInstance().show(activity, eventButtonPosition, arrayList);
                    } catch (JSONException e) {
                        Utils.printLog("showEventButton: " + e.getMessage());
                    }

                }else {
                    Utils.printLog("showEventButton: " + show);
                }
            }

            @Override
            public void fail(Error error) {
                // Request failures are only logged; no button is shown or hidden.
                Utils.printLog("Error: " + error.getMessage());
            }
        });
    }

    static  public void hideEventButton(){
        EventButton.getInstance().hide();
    }
}
