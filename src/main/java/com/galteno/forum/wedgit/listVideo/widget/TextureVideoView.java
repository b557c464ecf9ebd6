/*
 * Plays a video path on a looping MediaPlayer that draws into this view's texture. setVideoPath
 * replaces the player and prepares the new one asynchronously. The surface arrives separately
 * through the texture listener, and whichever of the two comes second attaches the surface. start,
 * pause and playFrom record their intent in playWhenReady, so calls made before preparation take
 * effect once onPrepared runs.
 */
package com.galteno.forum.wedgit.listVideo.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * 用 TextureView 播放本地视频（循环）；播放器准备好后开始播放
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer player;
    private String path;
    private Surface surface;
    /**
     * True only from onPrepared until the next stopPlayback. Every player call that needs a
     * prepared player is guarded by it.
     */
    private boolean prepared;
    private boolean playWhenReady;

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoPath(String path) {
        this.path = path;
        openPlayer();
    }

    public void start() {
        playWhenReady = true;
        if (prepared) {
            player.start();
        }
    }

    /**
     * 从 timeMs 处开始播放
     */
    public void playFrom(int timeMs) {
        if (prepared) {
            // Negative times seek to 0. Before preparation the seek is skipped, and playback
            // starts from the beginning once prepared.
            player.seekTo(Math.max(0, timeMs));
        }
        start();
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public void pause() {
        playWhenReady = false;
        if (prepared) {
            player.pause();
        }
    }

    public void stopPlayback() {
        playWhenReady = false;
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void openPlayer() {
        // Releases any previous player first, so the view never holds two players.
        stopPlayback();
        if (path == null) {
            return;
        }
        player = new MediaPlayer();
        player.setLooping(true);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (playWhenReady) {
                    mp.start();
                }
            }
        });
        try {
            player.setDataSource(path);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            // 播放不了的视频只是不显示
            stopPlayback();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Detaches the player before releasing the surface. Returning true lets the view release
        // the texture itself as well.
        if (player != null) {
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
