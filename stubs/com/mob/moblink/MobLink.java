// Stand-in for Mob's MobLink (SDK not served): no scene ever comes from it.
package com.mob.moblink;

public class MobLink {

    /** The SDK's tag; here it names the stand-in. */
    public static String getSdkTag() {
        return "MobLink-standin";
    }
}
