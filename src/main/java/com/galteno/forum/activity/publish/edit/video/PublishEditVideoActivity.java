/*
 * Edits a recorded video from the "video_origin_path" extra: a presenter drives preview on the GL
 * surface, built-in filters and cover selection, while this activity relays lifecycle and clicks
 * to it and implements the view callbacks it uses. Filter and cover bottom sheets are created
 * lazily and reused. Opening either sheet hides the four on-screen controls, and dismissing it
 * shows them again. detectFilterGesture must run before the listener installed by
 * dispatchTouchEvent sees a touch, because that listener uses the handler it creates. showProgress
 * and dismissProgress post to the UI thread, so they may be called from any thread.
 */
package com.galteno.forum.activity.publish.edit.video;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.galteno.forum.R;
import com.galteno.forum.activity.publish.camera.CameraConfig;
import com.galteno.forum.activity.publish.edit.video.contract.VideoEditContract;
import com.galteno.forum.activity.publish.edit.video.presenter.VideoEditPresenterImpl;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.util.ScreenUtils;
import com.galteno.forum.util.UiUtils;
import com.galteno.forum.wedgit.camera.UnClickGLSurfaceView;
import com.galteno.forum.wedgit.camera.cover.CoverBottomSheet;
import com.galteno.forum.wedgit.camera.filter.FilterBottomSheet;
import com.galteno.forum.wedgit.camera.filter.FilterGestureDetector;

public class PublishEditVideoActivity extends BaseActivity implements VideoEditContract.VideoEditView, View.OnClickListener {

    @BindView(R.id.glSurfaceView)
    UnClickGLSurfaceView glSurfaceView;

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;

    @BindView(R.id.ll_filter)
    LinearLayout llFilter;

    @BindView(R.id.ll_cover)
    LinearLayout llCover;

    @BindView(R.id.btn_next_step)
    Button btnNextStep;

    @BindView(R.id.tv_filter_desc)
    TextView tvFilterDesc;

    private FilterBottomSheet filterSheet;
    private CoverBottomSheet coverSheet;
    /**
     * Null until detectFilterGesture runs; the touch listener dereferences it without a check.
     */
    private FilterGestureDetector filterTouchHandler;
    private ProgressDialog progressDialog;

    private VideoEditContract.VideoEditPresenter presenter;

    @Override
    protected void initViewsAndData(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_edit_video);
        UiUtils.setFullScreen(this);
        ButterKnife.bind(this);

        String filePath = getIntent().getStringExtra("video_origin_path");
        // onResume and onPause call the presenter unconditionally, so it must exist before they
        // run.
        presenter = new VideoEditPresenterImpl(this, this, filePath);
        presenter.init();
        fitSurfaceAspect(glSurfaceView);

        setListeners();
    }

    // Sizes the surface so it covers the screen at the 1024:576 video aspect ratio.
    private void fitSurfaceAspect(GLSurfaceView surfaceView) {
        Pair<Integer, Integer> screenBounds = ScreenUtils.getScreenSize(this);

        // The ratio is height over width for a portrait frame, 1024/576 ≈ 1.7778, and it is
        // compared against the screen's height/width.
        float videoRatio = (float) 1024 / (float) 576;

        int surfaceHeight = screenBounds.second;
        int surfaceWidth = screenBounds.first;
        float screenRatio = surfaceHeight / (float) surfaceWidth;

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) surfaceView.getLayoutParams();
        // A taller screen keeps full height and overflows sideways, e.g. 1080x2340 gives 2.1667 ≥
        // 1.7778, so width is 2340/1.7778 ≈ 1316. A wider screen keeps full width, e.g. 1200x1920
        // gives 1.6, so height is 1200·1.7778 ≈ 2133. An exact 1080x1920 screen takes this branch
        // and gets 1080x1920.
        if (screenRatio >= videoRatio) {
            layoutParams.width = (int) (surfaceHeight / videoRatio);
            layoutParams.height = surfaceHeight;
        } else {
            layoutParams.width = surfaceWidth;
            layoutParams.height = (int) (surfaceWidth * videoRatio);
        }
        surfaceView.setLayoutParams(layoutParams);
    }

    private void setListeners() {
        rlBack.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        llCover.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
    }

    @Override
    protected void initPreOnCreate() {
        setBarStatus(false);
    }

    @Override
    protected void onResume() {
        // Full screen is reapplied on every resume. The presenter resumes before super.onResume
        // here and pauses before super.onPause below.
        UiUtils.setFullScreen(this);
        presenter.resume();
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Full screen is reapplied on every focus change, including when a dialog or sheet closes
        // and focus returns.
        UiUtils.setWindowFullScreen(getWindow());
    }

    @Override
    protected void onPause() {
        presenter.pause();
        super.onPause();
    }

    @Override
    public GLSurfaceView getSurface() {
        return glSurfaceView;
    }

    @Override
    public void detectFilterGesture() {
        // Each call replaces any earlier handler; the swipe direction it reports is passed to the
        // presenter unchanged.
        filterTouchHandler = new FilterGestureDetector(this);
        filterTouchHandler.setFilterChangeListener(new FilterGestureDetector.FilterChangeListener() {
            @Override
            public void onFilterChanged(int direction) {
                presenter.changeFilter(direction);
            }
        });
    }

    @Override
    public void showFilterBottomSheet(PLBuiltinFilter[] filters, String currentName) {
        // The first call builds the sheet with its listeners. Later calls only move the selection
        // to currentName, and the filters argument is then ignored.
        if (filterSheet == null) {
            filterSheet = new FilterBottomSheet(context, filters, currentName);
            filterSheet.setFilterSelectListener(new FilterBottomSheet.FilterSelectListener() {
                @Override
                public void onFilterSelected(int position, String filterName) {
                    showFilterDesc(filterName);
                    presenter.selectFilter(filterName);
                }
            });
            filterSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setControlsVisible(true);
                }
            });
        } else {
            filterSheet.setCurrentFilter(currentName);
        }
        // These controls are restored by the dismiss listener above.
        setControlsVisible(false);
        filterSheet.show();
    }

    @Override
    public void dispatchTouchEvent() {
        glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener returns true and so consumes every event; performClick on ACTION_UP
                // keeps the view's click handling. Every event, including ACTION_UP, still goes to
                // the gesture handler.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        glSurfaceView.performClick();
                        break;
                }

                filterTouchHandler.handleTouch(event);
                return true;
            }
        });
    }

    @Override
    public void showFilterDesc(String filterName) {
        tvFilterDesc.setText(CameraConfig.getFilterDescription(filterName));
        tvFilterDesc.setAlpha(1f);
        // The text shows at full opacity, then after 800 ms fades to invisible over 400 ms. A new
        // call resets the alpha and restarts the fade.
        tvFilterDesc.animate().alpha(0f).setStartDelay(800).setDuration(400).start();
    }

    @Override
    public void showCoverBottomSheet(String path, long w, long h) {
        // The video path and size are given only when the sheet is first created; values passed on
        // later calls are not used.
        if (coverSheet == null) {
            coverSheet = new CoverBottomSheet(context);
            coverSheet.setOnCoverChangeListener(new CoverBottomSheet.CoverChangeListener() {
                @Override
                public void onCoverChanging(int startTime) {
                    // Called repeatedly while the user drags, with a start time for seeking the
                    // preview. onCoverChanged reports the final choice.
                    presenter.seekCover(startTime);
                }

                @Override
                public void onCoverChanged(int duration) {
                    presenter.selectCover(duration);
                }
            });
            coverSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setControlsVisible(true);
                    // The presenter is told of the dismissal after the controls are visible again.
                    presenter.onCoverSheetDismissed();
                }
            });
            coverSheet.setVideo(path, w, h);
        }
        setControlsVisible(false);
        coverSheet.show();
    }

    @Override
    public void showProgress(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is created once and reused, and only its message changes between
                // calls.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                progressDialog.setMessage(message);
                progressDialog.show();
                // Full screen is applied to the dialog each time it is shown.
                UiUtils.setDialogFullScreen(progressDialog);
            }
        });
    }

    @Override
    public void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A dismiss that arrives before any showProgress does nothing.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * All four controls change together, and GONE also removes them from layout while a sheet is
     * open.
     */
    private void setControlsVisible(boolean visible) {
        if (visible) {
            rlBack.setVisibility(View.VISIBLE);
            llCover.setVisibility(View.VISIBLE);
            llFilter.setVisibility(View.VISIBLE);
            btnNextStep.setVisibility(View.VISIBLE);
        } else {
            rlBack.setVisibility(View.GONE);
            llCover.setVisibility(View.GONE);
            llFilter.setVisibility(View.GONE);
            btnNextStep.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Same discard-and-finish sequence as the rl_back click.
        presenter.discardVideo();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                presenter.discardVideo();
                finish();
                break;
            case R.id.ll_filter:
                presenter.openFilterSheet();
                break;
            case R.id.ll_cover:
                presenter.openCoverSheet();
                break;
            case R.id.btn_next_step:
                // Only hands confirmation to the presenter with this activity; the screen is not
                // finished here.
                presenter.confirmVideo(this);
                break;
        }
    }
}
