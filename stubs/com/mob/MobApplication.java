// Stand-in for Mob's MobApplication (MobSDK not served): the Application base class that would set up
// ShareSDK and MobLink; the stand-ins of those need no setup, so it is a plain Application.
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
}
