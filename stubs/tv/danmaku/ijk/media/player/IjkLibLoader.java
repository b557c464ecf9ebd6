// Stand-in for ijkplayer's IjkLibLoader (library not served): a custom way to load the native libraries.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {

    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
