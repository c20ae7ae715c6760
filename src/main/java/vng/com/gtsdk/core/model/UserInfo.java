package vng.com.gtsdk.core.model;

import com.alibaba.fastjson.JSON;

import vng.com.gtsdk.core.helper.Utils;

/**
 * A logged-in user. One user a login type is stored as JSON; "lastLoginType" names the current one.
 */
public class UserInfo {
    private static final String[] TYPES = {"", "facebook", "google", "account", "phone", "guest", "apple"};

    public String userId;
    public String sessionId;
    public String socialId;
    public String email;
    public String oauthen;
    public String displayName;
    public String tokenForBusiness;
    public int type;
    /** True once a guest account is linked to another login. */
    public boolean map;

    public static UserInfo loadUserWithType(int type) {
        String json = Utils.loadString("user_" + type);
        return json == null ? null : JSON.parseObject(json, UserInfo.class);
    }

    public static UserInfo currentUser() {
        int type = Utils.loadInt("lastLoginType");
        return type == 0 ? null : loadUserWithType(type);
    }

    /**
     * Type 5 is the guest.
     */
    public static String stringType(int type) {
        return type > 0 && type < TYPES.length ? TYPES[type] : "";
    }

    /**
     * Stores this user under its type and makes it the current user.
     */
    public void save() {
        Utils.saveString(JSON.toJSONString(this), "user_" + type);
        Utils.saveInt(type, "lastLoginType");
    }

    public void logout() {
        Utils.removeModel("user_" + type);
    }
}
