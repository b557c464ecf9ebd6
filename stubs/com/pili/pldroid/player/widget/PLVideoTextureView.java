// Stand-in for Qiniu PLDroidPlayer's PLVideoTextureView (SDK not served): a plain TextureView that keeps
// the player state (path, options, volume, looping, playing) but decodes and shows no video.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnInfoListener;

public class PLVideoTextureView extends TextureView {

    private AVOptions options;
    private PLOnInfoListener onInfoListener;
    private String videoPath;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private int displayAspectRatio;
    private boolean looping;
    private boolean playing;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setVolume(float left, float right) {
        this.leftVolume = left;
        this.rightVolume = right;
    }

    public void setDisplayAspectRatio(int ratio) {
        this.displayAspectRatio = ratio;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
        this.playing = false;
    }

    /** Plays the set video (in state only); without a path there is nothing to play. */
    public void start() {
        playing = videoPath != null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
        videoPath = null;
    }
}
