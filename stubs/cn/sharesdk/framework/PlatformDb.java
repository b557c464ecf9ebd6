// Stand-in for ShareSDK's PlatformDb (SDK not served): the account data a platform keeps after the user
// authorised it. No platform is configured here, so none is ever authorised and every value is empty ("").
package cn.sharesdk.framework;

public class PlatformDb {

    PlatformDb() {
    }

    /** The value stored under {@code key}; "" as nothing is stored. */
    public String get(String key) {
        return "";
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }
}
