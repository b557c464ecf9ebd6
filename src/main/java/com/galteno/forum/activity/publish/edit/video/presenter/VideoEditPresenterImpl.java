/*
 * Edits a recorded clip. init builds a PLShortVideoEditor on the view's surface with the source
 * path and a fresh output path, and every later call (playback, filter, cover seek, save) goes
 * through that editor, so init must run first. filterIndex and coverTime are the shared state:
 * filter gestures and the filter sheet move filterIndex, and the cover sheet sets coverTime.
 * confirmVideo saves the filtered video, takes the cover frame at coverTime from the saved file,
 * and returns both paths as the activity result.
 */
package com.galteno.forum.activity.publish.edit.video.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galteno.forum.activity.publish.camera.CameraConfig;
import com.galteno.forum.activity.publish.edit.video.contract.VideoEditContract;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.util.FileUtil;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.io.File;

/**
 * 视频编辑页：给拍好的视频加滤镜、选封面。确定后把加了滤镜的视频（video_path）和封面（cover_path）交回拍摄页。
 */
public class VideoEditPresenterImpl implements VideoEditContract.VideoEditPresenter {

    private final Context context;
    private final VideoEditContract.VideoEditView view;
    private final String videoPath;
    /**
     * Save callbacks post their UI work through this handler so that it runs on the main looper,
     * whatever thread calls them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PLShortVideoEditor editor;
    private PLVideoEditSetting setting;
    /**
     * Starts empty so that changeFilter and openFilterSheet can test the length before init, and
     * stay inert if the editor lists no filters.
     */
    private PLBuiltinFilter[] filters = new PLBuiltinFilter[0];
    private int filterIndex;
    /**
     * Cover position in milliseconds; it stays 0, the start of the clip, unless selectCover is
     * called.
     */
    private int coverTime;

    public VideoEditPresenterImpl(Context context, VideoEditContract.VideoEditView view, String videoPath) {
        this.context = context;
        this.view = view;
        this.videoPath = videoPath;
    }

    @Override
    public void init() {
        // Creates the output directory so the edited file's path set below points into an existing
        // folder.
        new File(AppConstants.VIDEO_DIR).mkdirs();
        setting = new PLVideoEditSetting();
        setting.setSourceFilepath(videoPath);
        setting.setDestFilepath(AppConstants.VIDEO_DIR + "edit_" + System.currentTimeMillis() + ".mp4");
        editor = new PLShortVideoEditor(view.getSurface(), setting);
        filters = editor.getBuiltinFilterList();
        view.detectFilterGesture();
        view.dispatchTouchEvent();
    }

    @Override
    public void resume() {
        editor.startPlayback();
    }

    @Override
    public void pause() {
        editor.pausePlayback();
    }

    @Override
    public void changeFilter(int direction) {
        if (filters.length == 0) {
            return;
        }
        // Wraps in both directions: with 5 filters at index 0 and direction -1, (-1 % 5 + 5) % 5 =
        // 4, the last filter; adding the length before the second modulo cancels Java's negative
        // remainder.
        filterIndex = ((filterIndex + direction) % filters.length + filters.length) % filters.length;
        editor.setBuiltinFilter(filters[filterIndex].getName());
        view.showFilterDesc(filters[filterIndex].getName());
    }

    @Override
    public void selectFilter(String filterName) {
        // Matches by name; an unknown name leaves both the filter and the index unchanged.
        for (int i = 0; i < filters.length; i++) {
            if (filters[i].getName().equals(filterName)) {
                filterIndex = i;
                editor.setBuiltinFilter(filterName);
            }
        }
    }

    @Override
    public void openFilterSheet() {
        if (filters.length == 0) {
            Toast.makeText(context, "暂无滤镜", Toast.LENGTH_SHORT).show();
            return;
        }
        // filterIndex starts at 0, so the first filter is reported as current until one is chosen.
        view.showFilterBottomSheet(filters, filters[filterIndex].getName());
    }

    @Override
    public void openCoverSheet() {
        // Playback stays paused while the cover sheet is open, and onCoverSheetDismissed restarts
        // it.
        editor.pausePlayback();
        PLMediaFile mediaFile = new PLMediaFile(videoPath);
        view.showCoverBottomSheet(videoPath, mediaFile.getVideoWidth(), mediaFile.getVideoHeight());
    }

    @Override
    public void seekCover(int timeMs) {
        // Preview only: coverTime is left alone, so the saved cover still uses the last
        // selectCover time.
        editor.seekTo(timeMs);
    }

    @Override
    public void selectCover(int timeMs) {
        coverTime = timeMs;
        editor.seekTo(timeMs);
    }

    @Override
    public void onCoverSheetDismissed() {
        editor.startPlayback();
    }

    @Override
    public void discardVideo() {
        // Deletes the source recording at videoPath, not the edited output.
        new File(videoPath).delete();
    }

    @Override
    public void confirmVideo(final Activity activity) {
        editor.pausePlayback();
        view.showProgress("视频处理中...");
        editor.save(new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(final String destFile) {
                // Runs in the callback's thread before anything is posted, and may return null; a
                // null is then passed back as cover_path.
                final String cover = saveCover(destFile);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissProgress();
                        // Reuses the launching intent, so its own extras travel back together with
                        // video_path and cover_path.
                        activity.setResult(Activity.RESULT_OK, activity.getIntent()
                                .putExtra("video_path", destFile).putExtra("cover_path", cover));
                        activity.finish();
                    }
                });
            }

            @Override
            public void onSaveVideoFailed(int errorCode) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissProgress();
                        Toast.makeText(context, "视频处理失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSaveVideoCanceled() {
                view.dismissProgress();
            }

            @Override
            public void onProgressUpdate(float percentage) {
                // 进度框不显示百分比
            }
        });
    }

    /**
     * 选定时间的画面存为封面，取不到画面时返回 null
     */
    private String saveCover(String video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video);
            // Frame times are in microseconds, so coverTime in milliseconds is scaled: 1500 ms
            // becomes 1,500,000.
            Bitmap frame = retriever.getFrameAtTime(coverTime * 1000L);
            String name = "cover_" + System.currentTimeMillis() + ".jpg";
            // A path is returned only when a frame was found and FileUtil reports the write
            // succeeded; otherwise control falls through to null.
            if (frame != null && FileUtil.saveBitmap(frame, AppConstants.PHOTO_DIR, name)) {
                return AppConstants.PHOTO_DIR + name;
            }
        } catch (RuntimeException e) {
            // 读不了的视频没有封面
        } finally {
            try {
                // The retriever is released on every path, including after a RuntimeException.
                retriever.release();
            } catch (Exception ignored) {
                // 已释放
            }
        }
        return null;
    }
}
