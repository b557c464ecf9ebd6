/*
 * A bottom sheet, built in code, with a title and a seek bar whose range is the video length in
 * milliseconds. setVideo sets that range. Each progress change made by the user's touch is
 * reported as a preview time, and releasing the thumb reports the final time as the chosen cover.
 */
package com.galteno.forum.wedgit.camera.cover;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.BottomSheetDialog;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qiniu.pili.droid.shortvideo.PLMediaFile;

/**
 * 从底部弹出的选封面：拖动滑块在视频时长内选一个时间，拖动时预览，松手选定
 */
public class CoverBottomSheet extends BottomSheetDialog {

    public interface CoverChangeListener {
        /** 拖动中，预览 timeMs 处的画面 */
        void onCoverChanging(int timeMs);

        /** 松手，选定 timeMs 处的画面为封面 */
        void onCoverChanged(int timeMs);
    }

    private final SeekBar seekBar;
    private CoverChangeListener listener;

    public CoverBottomSheet(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // 15 dp of padding converted to pixels with the screen density.
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Color.parseColor("#CC000000"));
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setText("拖动选择封面");
        content.addView(title);
        seekBar = new SeekBar(context);
        content.addView(seekBar);
        setContentView(content);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Progress changes set from code, where fromUser is false, are not forwarded as
                // previews.
                if (fromUser && listener != null) {
                    listener.onCoverChanging(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    // Reports the thumb's position on release even if it did not move, so touching
                    // and letting go still confirms the current time.
                    listener.onCoverChanged(bar.getProgress());
                }
            }
        });
    }

    public void setOnCoverChangeListener(CoverChangeListener listener) {
        this.listener = listener;
    }

    /**
     * @param width  视频宽
     * @param height 视频高
     */
    public void setVideo(String path, long width, long height) {
        // The duration becomes the seek bar's maximum, so one unit of progress is one millisecond
        // and the values passed to the listener are times in the video.
        seekBar.setMax((int) new PLMediaFile(path).getDurationMs());
    }
}
