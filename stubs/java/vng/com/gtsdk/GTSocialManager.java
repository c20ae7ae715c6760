package vng.com.gtsdk;

import vng.com.gtsdk.core.helper.Utils;

/**
 * Stand-in for the social sign-in services (their sessions live in their own apps and servers):
 * signing out of them only logs.
 */
public class GTSocialManager {
    public static GTSocialManager shared = new GTSocialManager();

    public void logout() {
        Utils.printLog("social sign-out");
    }
}
