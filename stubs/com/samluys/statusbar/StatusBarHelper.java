// Stand-in for samluys StatusBar's StatusBarHelper (library not served): init() remembers the app context
// whose resources StatusBarUtil measures the status bar with.
package com.samluys.statusbar;

import android.content.Context;

public class StatusBarHelper {

    private static volatile Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    static Context getContext() {
        return appContext;
    }
}
