// Stand-in for Easemob/Hyphenate's EMGroupManager (in-memory): there is no group server.
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    /** Groups would come from Easemob's server; the in-memory stand-in has none to load. */
    public void loadAllGroups() {
    }
}
