// Stand-in for Easemob/Hyphenate's EMOptions (in-memory chat stand-in): the settings passed to EMClient.init.
// The callers keep the defaults, so it holds no settings.
package com.hyphenate.chat;

public class EMOptions {

    public EMOptions() {
    }
}
