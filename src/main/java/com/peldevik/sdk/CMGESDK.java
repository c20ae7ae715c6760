/*
 * Static bridge between a Unity game and the GT SDK: Init stores the activity and starts SDK
 * initialization, and the login, auto-login, logout and pay methods call the SDK's managers and
 * report outcomes back to Unity. Each report is a Map turned into JSON and sent to the
 * OnSDKActionResult method of the Unity object SDKManager, keyed by a code from
 * UserActionResultCode. The static activity set by Init is needed by most methods, and a
 * successful login fills the user fields read by the getters.
 */
package com.peldevik.sdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.jallenia.util.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import vng.com.gtsdk.GTLoginManager;
import vng.com.gtsdk.GTPaymentManager;
import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.PaymentInfo;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.gtpaymentkit.listener.PaymentListener;

public class CMGESDK{
    private static String sdkUserId = "";
    private static String sdkUserName = "";
    private static long userId;
    private static String userName;
    private static String token;
    private static int channelId;
    private static String TAG = "Unity";
    /**
     * Name of the Unity GameObject that receives every result; the scene needs an object with this
     * name for the messages to be delivered.
     */
    private static String UnityObject = "SDKManager";
    /**
     * Set only by Init; a method that uses it and is called before Init throws a
     * NullPointerException.
     */
    private static Activity activity;

    public static void Init( Activity activity ){
        CMGESDK.activity = activity;
        CMGESDK.sdkInit();
    }

    public static void sdkInit(){
        ArrayList<String> scopes = new ArrayList<String>();
        // Completion sends INIT_SUCCESS with an empty message, and failure sends INIT_FAILED with
        // the SDK's message, both through the two-argument onUserActionResult.
        GTSDK.INIT(activity,scopes, new GTSDK.GTSDKListener() {
            @Override
            public void onComplete() {
                showToastMsg("初始化成功");
                onUserActionResult(UserActionResultCode.INIT_SUCCESS, "");
            }

            @Override
            public void onFail(int i, String s) {
                showToastMsg("初始化失败");
                onUserActionResult(UserActionResultCode.INIT_FAILED,  s);
            }
        });
    }

    public static void sdkLogin(){
        // On success the user is stored, a toast shows the session token, and LOGIN_SUCCESS is
        // sent with the session id under "token" plus the profile fields; on failure LOGIN_FAILED
        // is sent with the Error object under "error".
        GTLoginManager.showLogin(activity, new LoginListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                keepUser(userInfo);
                showToastMsg("token="+ userInfo.sessionId );
                Map<String, Object> result = new HashMap<>(); //新建Map
                result.put("code",UserActionResultCode.LOGIN_SUCCESS);
                result.put("token",userInfo.sessionId);
                result.put("userId",userInfo.userId);
                result.put("socialId",userInfo.socialId);
                result.put("email",userInfo.email);
                result.put("oauthen",userInfo.oauthen);
                result.put("displayName",userInfo.displayName);
                result.put("tokenForBusiness",userInfo.tokenForBusiness);
                onUserActionResult(result);
            }

            @Override
            public void onFail(Error error) {
                Map<String, Object> result = new HashMap<>(); //新建Map
                result.put("code",UserActionResultCode.LOGIN_FAILED);
                result.put("error",error);
                onUserActionResult(result);
            }
        });
    }

    public static void sdkAutoLogin(){
        GTLoginManager.autoLogin(activity, new LoginListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Sends the same result map as sdkLogin, but the toast shows the display name and
                // numeric id after the message to Unity.
                onLoginSuccess(userInfo);
            }

            @Override
            public void onFail(Error error) {
                Map<String, Object> result = new HashMap<>(); //新建Map
                result.put("code",UserActionResultCode.LOGIN_FAILED);
                result.put("error",error);
                onUserActionResult(result);
            }
        });
    }

    public static void sdkLogout(){
        // Only signs out of the SDK; unlike logout below, it sends nothing to Unity and runs on
        // the calling thread.
        GTLoginManager.logout();
    }

    /**
     * Keeps the logged-in user for the getters below; userId is the numeric part of the id.
     */
    private static void keepUser(UserInfo userInfo){
        sdkUserId = userInfo.userId;
        sdkUserName = userInfo.displayName;
        // A userId that is null or not a whole number makes parseLong throw NumberFormatException
        // after sdkUserId and sdkUserName are already set, leaving userId and userName at their
        // old values, and the caller's result message is then not sent.
        userId = Long.parseLong(userInfo.userId);
        userName = userInfo.displayName;
    }

    private static void onLoginSuccess(UserInfo userInfo){
        keepUser(userInfo);
        Map<String, Object> result = new HashMap<>(); //新建Map
        result.put("code",UserActionResultCode.LOGIN_SUCCESS);
        result.put("token",userInfo.sessionId);
        result.put("userId",userInfo.userId);
        result.put("socialId",userInfo.socialId);
        result.put("email",userInfo.email);
        result.put("oauthen",userInfo.oauthen);
        result.put("displayName",userInfo.displayName);
        result.put("tokenForBusiness",userInfo.tokenForBusiness);
        onUserActionResult(result);
        showToastMsg("SDK: ["+ sdkUserName + "] 登录成功 ,id = " + userId );
    }

    public static void logout()
    {
        // Posted to the UI thread; LOGOUT_SUCCESS is sent after GTLoginManager.logout returns,
        // with no outcome checked, and the stored user fields are not cleared, so the getters keep
        // returning the last user.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GTLoginManager.logout();
                Map<String, Object> result = new HashMap<>(); //新建Map
                result.put("code",UserActionResultCode.LOGOUT_SUCCESS);
                onUserActionResult(result);
            }
        });
    }

    /**
     * Codes are grouped in tens per action, with the failure code one above the success code, e.g.
     * login 10 and 11, pay 100 and 101.
     */
    static class UserActionResultCode {
        public static final int INIT_SUCCESS = 0; //初始化成功
        public static final int INIT_FAILED = 1;  //初始化失败

        public static final int LOGIN_SUCCESS = 10; //登录成功
        public static final int LOGIN_FAILED = 11; //登录失败

        public static final int SWITCH_ACCOUNT_SUCCESS = 20;//切换账号成功
        public static final int SWITCH_ACCOUNT_FAILED = 21; //切换账号失败

        public static final int LOGOUT_SUCCESS = 30;//登出成功
        public static final int LOGOUT_FAILED = 31; //登出失败

        public static final int EXIT_SUCCESS = 40;//退出成功
        public static final int EXIT_FAIL = 41; //退出失败

        public static final int PAY_SUCCESS = 100;//支付成功
        public static final int PAY_FAILED = 101; //支付失败
    }

    public static void onGameQuit(){

    };

    public static void showAccountCenter(){

    };

    public static void showToastMsg(final String msg)
    {
        // Posting to the UI thread lets SDK callbacks and Unity's own thread call this.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static boolean getMetaDataFromApp() {
        boolean quitDialog = false;
        try {
            ApplicationInfo appInfo = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is the manifest meta-data bundle; a failed package lookup is printed and
            // false is returned.
            quitDialog = appInfo.metaData.getBoolean("quitdialog");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return quitDialog;
    }

    public static void recordUserRole(String gameRoleJson)
    {
        Log.d(TAG, "recordUserRole: "+gameRoleJson);
    }

    public static boolean getSDKExit(){
        ApplicationInfo info = null;
        try {
            boolean value = false;
            info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);

            if(info != null && info.metaData != null) {
                // Boolean.TRUE.equals is true only for a stored Boolean true, so a missing bundle,
                // a missing key, a string value or a failed lookup all return false; a manifest
                // value of "true" is stored as a Boolean and passes.
                value = Boolean.TRUE.equals(info.metaData.get("quitdialog"));
            }
            return value;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getChannelId() {
        return 1000;
    }

    public static String getUserId(){
        // Gives "0" until a login succeeds.
        return "" + userId;
    }

    public static String getUserName() {
        // null until a login stores a user.
        return userName;
    }

    public static String getSdkUserId(){
        return sdkUserId;
    }

    public static String getSdkUserName(){
        return sdkUserName;
    }

    //正常支付
    public static void pay(String data) {
        Log.d(TAG, "pay: "+data);
        // Every field below is read from this string map by its exact key.
        HashMap<String, String> data_map = FastJsonTools.parseJsonToHashMap(data);
        //获取参数
        String serverId = data_map.get("serverId");
        String serverName = data_map.get("serverName");
        String roleId = data_map.get("roleId");
        String userId = data_map.get("userId");
        String roleName = data_map.get("roleName");
        // These parseInt calls sit outside the try, so a missing or non-integer "level" or
        // "diamond" throws NumberFormatException to the caller before any payment starts.
        int level = Integer.parseInt(data_map.get("level"));
        String vip = data_map.get("vip");
        String productId = data_map.get("productId");
        String channelProductId = data_map.get("chanelProductIdAndroid");
        String money = data_map.get("money");
        String productName = data_map.get("productName");
        String productDesc = data_map.get("productDesc");
        String extension = data_map.get("extension");
        String orderId = data_map.get("orderId");
        String payNotifyUrl = data_map.get("payNotifyUrl");
        int diamond = Integer.parseInt(data_map.get("diamond"));

        try {
            PaymentInfo paymentInfo = new PaymentInfo();
            // The user id comes from the SDK's current session, not from the "userId" key of the
            // JSON.
            paymentInfo.setUserID(GTSDK.currentUserInfo().userId);
            paymentInfo.setServerID(serverId);
            // The parts are joined with underscores, e.g. roleId r1, productId p9, serverId s2 and
            // money 4.99 give "r1_p9_s2_4.99_Google".
            paymentInfo.setAddInfo(roleId + "_" + productId + "_" + serverId + "_" + money + "_Google");
            // Any exception inside this try, such as Double.valueOf on a missing or non-numeric
            // money, ends pay with no message to Unity.
            paymentInfo.setAmount(Double.valueOf(money));
            paymentInfo.setAppTransID(orderId);
            paymentInfo.setItemID(channelProductId);
            paymentInfo.setRoleID(roleId);
            paymentInfo.setItemDisplayName(productName);

            // Only onSuccess and onFail report to Unity; processing and cancel send nothing, and
            // the failure text is not forwarded.
            GTPaymentManager.pay(Utils.getActivity(), paymentInfo, new PaymentListener() {
                @Override
                public void onSuccess() {
                    Map<String, Object> result = new HashMap<>();
                    result.put("code", UserActionResultCode.PAY_SUCCESS);
                    onUserActionResult(result);
                }

                @Override
                public void onProcessing() {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFail(String s) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("code", UserActionResultCode.PAY_FAILED);
                    onUserActionResult(result);
                }
            });
        }
        catch (Exception e) {
        }
    }

    // 把结果以JSON发送给Unity
    public static void onUserActionResult(Map<String, Object> result) {
        // Logs the code, then sends the whole map as one JSON string argument.
        Log.d(TAG, "onUserActionResult1: code=" + result.get("code"));
        UnityPlayer.UnitySendMessage(UnityObject, "OnSDKActionResult", FastJsonTools.createJsonString(result));
    }

    public static void onUserActionResult(int code, String msg) {
        // Works like the Map version but without logging, e.g. code 1 and message "err" produce a
        // JSON object with code 1 and result "err".
        Map<String, Object> result = new HashMap<>();
        result.put("code", code);
        result.put("result", msg);
        UnityPlayer.UnitySendMessage(UnityObject, "OnSDKActionResult", FastJsonTools.createJsonString(result));
    }
}
