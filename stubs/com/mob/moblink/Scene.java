// Stand-in for Mob's MobLink Scene (SDK not served): a link target, as a path and its parameters.
package com.mob.moblink;

import java.util.HashMap;

public class Scene {

    public String path;
    public HashMap<String, Object> params;
}
