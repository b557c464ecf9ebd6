/*
 * Plays one video full screen with a VideoView as the whole content view; looping is set in the
 * prepared callback, once the MediaPlayer exists.
 */
package com.galteno.forum.activity.Pai;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.galteno.forum.base.BaseActivity;

/**
 * 全屏播放一段视频（video_path），no_loop 为 false 时循环播放
 */
public class VideoPlayActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        // Looping is the default; only an explicit no_loop of true makes the video play once.
        final boolean loop = !getIntent().getBooleanExtra("no_loop", false);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(loop);
            }
        });
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video_path")));
        videoView.start();
    }
}
