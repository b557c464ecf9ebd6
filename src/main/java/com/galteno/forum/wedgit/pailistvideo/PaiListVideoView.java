/*
 * Plays one video in a list page through an IjkMediaPlayer that start() creates lazily and
 * release() throws away. The path, the looping flag and the info listener are only read when
 * start() builds a new player. They must therefore be set before the first start(), or before a
 * start() that follows release(). pause() and resume() act on the current player and do nothing
 * when there is none.
 */
package com.galteno.forum.wedgit.pailistvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频流里播放一条视频的控件：第一次播放时创建 ijk 播放器，离开这一页时 release 释放。
 */
public class PaiListVideoView extends FrameLayout {

    public interface OnInfoListener {
        void onInfo(IMediaPlayer iMediaPlayer, int what, int extra);
    }

    /**
     * Null until start() creates a player, and null again after release() or a failed
     * setDataSource; every other method checks for null first, and getMediaPlayer() can return
     * null.
     */
    private IjkMediaPlayer mediaPlayer;
    private String videoPath;
    private boolean looping;
    private OnInfoListener onInfoListener;

    public PaiListVideoView(Context context) {
        super(context);
    }

    public PaiListVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void start() {
        if (mediaPlayer == null) {
            mediaPlayer = new IjkMediaPlayer();
            // The wrapper reads onInfoListener each time an event arrives, so a listener set after
            // start() is still called.
            mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    if (onInfoListener != null) {
                        onInfoListener.onInfo(mp, what, extra);
                    }
                    return true;
                }
            });
            try {
                mediaPlayer.setDataSource(videoPath);
            } catch (IOException e) {
                release();
                return;
            }
            mediaPlayer.setLooping(looping);
            mediaPlayer.prepareAsync();
        }
        // This line is reached both right after a new player is built and when one already exists,
        // so a second start() on a live player just calls start again.
        mediaPlayer.start();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /** 回到这一页时继续播放 */
    public void resume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }
}
