// Stand-in for Easemob/Hyphenate's EMClientListener (removed from the served 3.9.2 SDK): told when old 2.x
// chat data was migrated. The in-memory stand-in has no old data, so it never calls it.
package com.hyphenate;

public interface EMClientListener {

    void onMigrate2x(boolean success);
}
