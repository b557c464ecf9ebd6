// Stand-in for Easemob/Hyphenate's EMConnectionListener (in-memory chat stand-in): told when the chat
// connection comes up (a login) or goes down.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int errorCode);
}
