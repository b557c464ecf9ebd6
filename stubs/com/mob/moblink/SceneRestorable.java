// Stand-in for Mob's MobLink SceneRestorable (SDK not served): an activity that can open a link's scene.
// The MobLink stand-in has no scenes, so onReturnSceneData is never called.
package com.mob.moblink;

public interface SceneRestorable {

    void onReturnSceneData(Scene scene);
}
