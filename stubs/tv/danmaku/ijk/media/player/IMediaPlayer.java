// Stand-in for ijkplayer's IMediaPlayer (library not served): the player interface that the app's video
// views drive. There are no native decoders here: see IjkMediaPlayer.
package tv.danmaku.ijk.media.player;

import java.io.IOException;

public interface IMediaPlayer {

    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    void setDataSource(String path) throws IOException;

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void release();

    boolean isPlaying();

    void setLooping(boolean looping);

    /** Milliseconds played. */
    long getCurrentPosition();

    void setOnInfoListener(OnInfoListener listener);
}
