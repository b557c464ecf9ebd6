// Stand-in for ijkplayer's IjkMediaPlayer (library not served): there are no native ijkplayer libraries
// here, so loading them and profiling do nothing.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {

    /** No native libraries are shipped; nothing is loaded (a given loader is not asked either). */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }
}
