// Stand-in for ijkplayer's IjkMediaPlayer (library not served): there are no native ijkplayer libraries
// here, so loading them and profiling do nothing, and a player decodes and renders nothing: it only keeps
// its state (source, playing, looping) and counts the time played, and it never reports rendering start.
package tv.danmaku.ijk.media.player;

import android.os.SystemClock;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {

    private String dataSource;
    private boolean playing;
    private boolean looping;
    private long playedMs;
    private long startedAt;
    private OnInfoListener onInfoListener;

    /** No native libraries are shipped; nothing is loaded (a given loader is not asked either). */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        dataSource = path;
        playedMs = 0;
    }

    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
    }

    @Override
    public void start() {
        if (!playing && dataSource != null) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void pause() {
        if (playing) {
            playedMs = getCurrentPosition();
            playing = false;
        }
    }

    @Override
    public void stop() {
        pause();
        playedMs = 0;
    }

    @Override
    public void release() {
        stop();
        dataSource = null;
        onInfoListener = null;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public long getCurrentPosition() {
        // This count never stops, unlike the real player, which stops at the end of the media
        // unless looping is set.
        return playing ? playedMs + SystemClock.uptimeMillis() - startedAt : playedMs;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
