// Stand-in for Qiniu PLDroidPlayer's PLOnInfoListener (SDK not served). The video view stand-in plays
// nothing, so it never reports info.
package com.pili.pldroid.player;

public interface PLOnInfoListener {

    void onInfo(int what, int extra);
}
