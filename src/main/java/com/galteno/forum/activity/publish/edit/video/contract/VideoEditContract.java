/*
 * Pairs the view and presenter interfaces of the video edit screen: the presenter drives the
 * editor and calls back into the view to show the filter and cover sheets, the filter name and a
 * progress dialog. The view has to supply its GLSurfaceView by the time the presenter's init runs.
 */
package com.galteno.forum.activity.publish.edit.video.contract;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.galteno.forum.base.mvp.BasePresenter;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

public class VideoEditContract {

    public interface VideoEditView {

        GLSurfaceView getSurface();

        void detectFilterGesture();

        void showFilterBottomSheet(PLBuiltinFilter[] filters, String currentName);

        void dispatchTouchEvent();

        void showFilterDesc(String filterName);

        /**
         * w and h are the video's pixel size, which the presenter reads from the source file.
         */
        void showCoverBottomSheet(String path, long w, long h);

        void showProgress(String message);

        void dismissProgress();
    }

    public interface VideoEditPresenter extends BasePresenter {

        void init();

        void changeFilter(int direction);

        void selectFilter(String filterName);

        void openFilterSheet();

        void openCoverSheet();

        void seekCover(int timeMs);

        void selectCover(int timeMs);

        void onCoverSheetDismissed();

        void discardVideo();

        void confirmVideo(Activity activity);
    }
}
