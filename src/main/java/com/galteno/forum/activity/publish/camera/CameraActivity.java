/*
 * Runs the camera screen for taking photos and recording videos in sections. It is the view half
 * of a presenter pair: initViewsAndData reads intent extras, builds a CameraSettings and a
 * CameraPresenterImpl that receives this activity as its CameraView. Clicks, record-button events,
 * mode-wheel picks and touches on the GL surface are forwarded to that single presenter. The
 * presenter-facing methods here toggle widgets, show dialogs and track recordState. The shared
 * fields cameraMode, recordState and the show* flags decide which controls setAllLayoutVisible
 * brings back. Results from other screens arrive in onActivityResult and the VideoRecordEvent
 * handler, where cameraMode picks one of three outcomes: open the publish screen, post a bus
 * event, or finish with a result intent.
 */
package com.galteno.forum.activity.publish.camera;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.wangjing.dbhelper.session.UserSession;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.Pai.PaiPublishActivity;
import com.galteno.forum.activity.photo.PhotoActivity;
import com.galteno.forum.activity.publish.camera.adapter.FilterAdapter;
import com.galteno.forum.activity.publish.camera.contract.CameraContract;
import com.galteno.forum.activity.publish.camera.presenter.CameraPresenterImpl;
import com.galteno.forum.activity.publish.camera.model.CameraSettings;
import com.galteno.forum.activity.publish.camera.model.impl.CameraSettingsImpl;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.event.PhotoSelectedEvent;
import com.galteno.forum.event.camera.VideoRecordEvent;
import com.galteno.forum.event.js.UploadOptionsEvent;
import com.galteno.forum.entity.js.JsUploadOptions;
import com.galteno.forum.listener.SettingListener2;
import com.galteno.forum.util.AppSettingsOpener;
import com.galteno.forum.util.UiUtils;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.AccountType;
import com.galteno.forum.wedgit.camera.RecordButton;
import com.galteno.forum.wedgit.camera.UnClickGLSurfaceView;
import com.galteno.forum.wedgit.camera.brightness.BrightnessGestureDetector;
import com.galteno.forum.wedgit.camera.filter.FilterBottomSheet;
import com.galteno.forum.wedgit.camera.filter.FilterGestureDetector;
import com.galteno.forum.wedgit.camera.filter.PagerLinearLayoutManager;
import com.galteno.forum.wedgit.camera.filter.SingleLoopWrapContentRecyclerView;
import com.galteno.forum.wedgit.camera.focus.FocusView;
import com.galteno.forum.wedgit.camera.progress.SectionProgressBar;
import com.galteno.forum.wedgit.camera.switchwheel.TextSwitchWheelView;
import com.galteno.forum.wedgit.camera.zoom.ZoomGestureDetector;
import com.galteno.forum.wedgit.CustomDialog;

/**
 * The activity is its own click, record-button, mode-wheel and settings listener, so every UI
 * event passes through the methods below and ends at the one presenter field.
 */
public class CameraActivity extends BaseActivity implements CameraContract.CameraView, SettingListener2, View.OnClickListener, RecordButton.RecordListener, TextSwitchWheelView.ModeSelectedListener {

    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    @BindView(R.id.gl_surface_view)
    UnClickGLSurfaceView glSurfaceView;
    @BindView(R.id.ll_camera_param)
    LinearLayout llCameraParam;
    @BindView(R.id.imv_camera_beauty)
    ImageView imvCameraBeauty;
    @BindView(R.id.tv_camera_beauty)
    TextView tvCameraBeauty;
    @BindView(R.id.ll_beauty)
    LinearLayout llBeauty;
    @BindView(R.id.imv_camera_flash)
    ImageView imvCameraFlash;
    @BindView(R.id.ll_flash)
    LinearLayout llFlash;
    @BindView(R.id.ll_switch_camera)
    LinearLayout llSwitchCamera;
    @BindView(R.id.record_button)
    RecordButton recordButton;
    @BindView(R.id.recycler_view_filter)
    SingleLoopWrapContentRecyclerView recyclerViewFilter;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_clock)
    TextView tvClock;
    @BindView(R.id.tv_filter_desc)
    TextView tvFilterDesc;
    @BindView(R.id.tv_record_hint)
    TextView tvRecordHint;
    @BindView(R.id.btn_speed_very_slow)
    Button btnSpeedVerySlow;
    @BindView(R.id.btn_speed_slow)
    Button btnSpeedSlow;
    @BindView(R.id.btn_speed_standard)
    Button btnSpeedStandard;
    @BindView(R.id.btn_speed_fast)
    Button btnSpeedFast;
    @BindView(R.id.btn_speed_very_fast)
    Button btnSpeedVeryFast;
    @BindView(R.id.switch_wheel_view)
    TextSwitchWheelView switchWheelView;
    @BindView(R.id.imv_album)
    ImageView imvAlbum;
    @BindView(R.id.ll_album)
    LinearLayout llAlbum;
    @BindView(R.id.ll_speed)
    LinearLayout llSpeed;
    @BindView(R.id.ll_clock)
    LinearLayout llClock;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    /**
     * The two stubs hold hint overlays that showHintView inflates one after the other: the filter
     * hint first, then the brightness hint.
     */
    @BindView(R.id.view_stub_brightness)
    ViewStub viewStubBrightness;
    @BindView(R.id.view_stub_filter)
    ViewStub viewStubFilter;
    /**
     * Shown only once recording has left STATE_BEFORE_RECORD (see setAllLayoutVisible); tapping it
     * asks for confirmation before deleting the last section.
     */
    @BindView(R.id.imv_delete_section)
    ImageView imvDeleteSection;
    /**
     * Holds the recorded sections; confirmExit reads its progress to decide whether leaving needs
     * confirmation.
     */
    @BindView(R.id.section_progress_bar)
    SectionProgressBar sectionProgressBar;
    @BindView(R.id.imv_next_step)
    ImageView imvNextStep;
    @BindView(R.id.wheel_indicator)
    View wheelIndicator;

    /**
     * Set once through setPresenter. It stays null when the login check in initViewsAndData
     * finishes the activity early, which is why onResume and onDestroy test it.
     */
    private CameraContract.CameraPresenter presenter;
    /**
     * Created lazily by showProgress and reused for every later message.
     */
    private ProgressDialog progressDialog;
    /**
     * Built on the first showFilterBottomSheet call; later calls only update its current filter.
     */
    private FilterBottomSheet filterSheet;
    /**
     * Each gesture detector exists only after the presenter calls the matching detect method; the
     * touch listener checks zoom and brightness for null.
     */
    private FilterGestureDetector filterGesture;
    private BrightnessGestureDetector brightnessGesture;
    private ZoomGestureDetector zoomGesture;
    /**
     * Each show flag defaults to true and is overwritten from intent extras in initViewsAndData;
     * showVideo can be overwritten again from account settings.
     */
    private boolean showPhoto = true;
    private boolean showVideo = true;//是否显示拍摄视频
    private boolean showAlbum = true;//显示相册icon
    private boolean showDefaultPhoto = true;//默认显示拍摄照片
    private boolean fromJs = false;//view显示来源与js
    private FocusView focusView;
    private CustomDialog permissionDialog;
    /**
     * The three JS fields are read from the intent only in JS mode and are passed on unchanged to
     * the album picker and to the result intents.
     */
    private int jsType;
    private String jsCallbackName = null;
    private String webViewTag = null;
    /**
     * Taken from the "from_type" extra, falling back to PAI when it is absent; it selects the
     * branch in onActivityResult and onEvent.
     */
    private CameraConfig.CAMERA_USE_MODE cameraMode;
    /**
     * Non-null only in JS mode. When present, its video max duration is multiplied by 1000 before
     * setMaxDuration, so 15 becomes 15000.
     */
    private JsUploadOptions jsOptions;//视频参数
    /**
     * Mirrors the last state passed to setLayoutRecordState; setAllLayoutVisible reads it to
     * choose between the before-record controls and the delete/next controls.
     */
    private CameraConfig.RecordState recordState = CameraConfig.RecordState.STATE_BEFORE_RECORD;

    @Override
    public void setPresenter(CameraContract.CameraPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public GLSurfaceView getSurface() {
        return glSurfaceView;
    }

    /**
     * Only alpha and enabled change, never visibility, so the parameter row keeps its place in the
     * layout while hidden.
     */
    @Override
    public void showParamsLayout(boolean isShow) {
        if (isShow) {
            llCameraParam.setAlpha(1.0f);
            llCameraParam.setEnabled(true);
        } else {
            llCameraParam.setAlpha(0.0f);
            llCameraParam.setEnabled(false);
        }
    }

    /**
     * The mode wheel appears only when both photo and video are allowed. showDefaultPhoto true
     * selects page 0, false selects page 1; with a single mode there is nothing to switch, so the
     * wheel and its indicator are removed.
     */
    @Override
    public void initCaptureMode(boolean showPhoto, boolean showVideo, boolean showDefaultPhoto, boolean showAlbum) {
        if (showPhoto && showVideo) {
            switchWheelView.setModes(showPhoto, showVideo);
            switchWheelView.getWheelViewPager().setCurrentItem(showDefaultPhoto ? 0 : 1);//默认显示相机
        } else {
            switchWheelView.setVisibility(View.GONE);
            wheelIndicator.setVisibility(View.GONE);
        }

        // The album entry is only hidden here, never shown; setAllLayoutVisible can show it again
        // before recording when showAlbum allows.
        if (!showAlbum) {
            llAlbum.setVisibility(View.GONE);//不显示相册icon
        }
    }

    /**
     * recordState is assigned on the calling thread before the runnable is posted. When
     * setAllLayoutVisible runs inside the runnable it already sees the new state, for example
     * BEFORE_RECORD hiding the delete and next buttons.
     */
    @Override
    public void setLayoutRecordState(final CameraConfig.RecordState state) {
        recordState = state;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case STATE_BEFORE_RECORD:
                        recordButton.setEnabled(true);
                        setAllLayoutVisible(true);
                        imvDeleteSection.setVisibility(View.GONE);
                        imvNextStep.setVisibility(View.GONE);
                        break;
                    // During the countdown every control is hidden; only tvClock, driven by
                    // showClockNum, stays on screen.
                    case STATE_CLOCK:
                        setAllLayoutVisible(false);
                        break;
                    // Everything is hidden first, and then the record button and the section bar
                    // are restored so the user can follow progress and stop.
                    case STATE_RECORDING:
                        setAllLayoutVisible(false);
                        recordButton.setVisibility(View.VISIBLE);
                        sectionProgressBar.setVisibility(View.VISIBLE);
                        break;
                    // With recordState no longer BEFORE_RECORD, setAllLayoutVisible(true) shows
                    // delete and next and hides the album. The wheel and its indicator are then
                    // hidden too, because that branch of setAllLayoutVisible leaves them
                    // untouched.
                    case STATE_RECORD_STOP:
                        setAllLayoutVisible(true);
                        switchWheelView.setVisibility(View.GONE);
                        wheelIndicator.setVisibility(View.GONE);
                        llAlbum.setVisibility(View.GONE);//录制过程中不能切换相机 不能从相册选择

                        break;
                }
            }
        });
    }

    /**
     * The null-adapter check makes this run once, so repeated presenter calls keep the first
     * adapter and the first scroll position.
     */
    @Override
    public void createFilterView(final PLBuiltinFilter[] builtinFilters, int currentPosition) {
        if (recyclerViewFilter.getAdapter() == null) {
            PagerLinearLayoutManager layoutManager = new PagerLinearLayoutManager(CameraActivity.this, LinearLayoutManager.HORIZONTAL, false);
            layoutManager.setItemScale(0.6f);
            recyclerViewFilter.setLayoutManager(layoutManager);
            FilterAdapter filterAdapter = new FilterAdapter(CameraActivity.this, builtinFilters);
            recyclerViewFilter.setAdapter(filterAdapter);
            recyclerViewFilter.scrollToPosition(currentPosition);

            layoutManager.setOnPageChangeListener(new PagerLinearLayoutManager.PageScrollListener() {
                @Override
                public void onPageSelected(int position, boolean isNext) {
                    // Positions from the looping strip can exceed the filter count, so they are
                    // wrapped: with 5 filters, page 7 passes index 2 to setSectionIndex, while the
                    // raw 7 is kept as the strip's current position.
                    presenter.setSectionIndex(position % builtinFilters.length);
                    recyclerViewFilter.setCurrentPosition(position);
                }

                @Override
                public void onLayoutComplete() {

                }

                @Override
                public void onPageRelease(int position) {

                }
            });

            filterAdapter.setOnFilterSelectListener(new FilterAdapter.OnFilterSelectListener() {
                @Override
                public void onFilterSelected(int position) {
                    presenter.pauseRecording();
                }
            });
        }
    }

    /**
     * FocusView is added to clRoot at runtime rather than bound. The touch listener calls it
     * without a null check, so this method must run before the first touch reaches the surface.
     */
    @Override
    public void createFocusView() {
        focusView = new FocusView(this);
        focusView.setImageResource(R.mipmap.icon_camera_focus);
        clRoot.addView(focusView);

        focusView.setOnFocusListener(new FocusView.OnFocusListener() {
            @Override
            public void onFocus(int touchX, int touchY, int focusX, int focusY) {
                // setPreviewRect receives the focus point first and the touch point second, the
                // reverse of the order in which onFocus supplies them.
                presenter.setPreviewRect(focusX, focusY, touchX, touchY);
            }
        });
    }

    /**
     * Every event goes to the focus view and the filter detector. The event is then routed by
     * pointer count: two or more fingers go to the zoom detector, a single finger goes to the
     * brightness detector. Returning true consumes the whole gesture stream for the surface.
     */
    @Override
    public void dispatchTouchEvent() {
        glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // getAction is compared without masking, so only the last finger lifting
                    // (ACTION_UP) triggers performClick; secondary pointer-up events carry a
                    // pointer index in their value and do not match.
                    case MotionEvent.ACTION_UP:
                        glSurfaceView.performClick();
                        break;
                }
                focusView.handleTouch(event);
                filterGesture.handleTouch(event);

                if (event.getPointerCount() > 1) {
                    if (zoomGesture != null) {
                        zoomGesture.handleTouch(event);
                    }
                } else {
                    if (brightnessGesture != null) {
                        brightnessGesture.handleTouch(event);
                    }
                }
                return true;
            }
        });
    }

    /**
     * The icon and the label both change together to reflect the beauty state.
     */
    @Override
    public void updateBeauty(boolean isEnable) {
        if (isEnable) {
            imvCameraBeauty.setImageResource(R.mipmap.icon_camera_beauty_on);
            tvCameraBeauty.setText(R.string.camera_beauty_on);
        } else {
            imvCameraBeauty.setImageResource(R.mipmap.icon_camera_beauty_off);
            tvCameraBeauty.setText(R.string.camera_beauty_off);
        }
    }

    /**
     * DISABLE has its own icon, so a camera without flash can be shown differently from flash off.
     */
    @Override
    public void showFlash(CameraConfig.FLASH_STATE state) {
        switch (state) {
            case ON:
                imvCameraFlash.setImageResource(R.mipmap.icon_camera_flash_on);
                break;
            case OFF:
                imvCameraFlash.setImageResource(R.mipmap.icon_camera_flash_off);
                break;
            case DISABLE:
                imvCameraFlash.setImageResource(R.mipmap.icon_camera_flash_disable);
                break;
        }
    }

    /**
     * Both calls go through the view's single ViewPropertyAnimator, so X and Y grow together from
     * scale 0 to full size over 1000 ms each time a new number is set.
     */
    @Override
    public void showClockNum(String clockNum) {
        tvClock.setVisibility(View.VISIBLE);
        tvClock.setText(clockNum);
        tvClock.setScaleX(0.0f);
        tvClock.setScaleY(0.0f);
        tvClock.animate().scaleX(1.0f).setDuration(1000).setInterpolator(new FastOutSlowInInterpolator()).start();
        tvClock.animate().scaleY(1.0f).setDuration(1000).setInterpolator(new FastOutSlowInInterpolator()).start();
    }

    @Override
    public void hideClockNum() {
        tvClock.setVisibility(View.GONE);
    }

    /**
     * While the sheet is open every control is hidden; its dismiss listener restores them. Picking
     * a filter updates the presenter, flashes the filter description and scrolls the horizontal
     * strip so both pickers stay in step.
     */
    @Override
    public void showFilterBottomSheet(final PLBuiltinFilter[] builtinFilters, String currentFilter) {
        if (filterSheet == null) {
            filterSheet = new FilterBottomSheet(context, builtinFilters, currentFilter);
            filterSheet.setFilterSelectListener(new FilterBottomSheet.FilterSelectListener() {
                @Override
                public void onFilterSelected(int position, String filterName) {
                    presenter.setFilterName(filterName);
                    showFilterDesc(filterName);
                    recyclerViewFilter.scrollToPosition(position);
                }
            });
            filterSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    setAllLayoutVisible(true);
                }
            });
        } else {
            filterSheet.setCurrentFilter(currentFilter);
        }
        setAllLayoutVisible(false);
        filterSheet.show();
    }

    /**
     * The detector created here only ever receives multi-pointer events, through
     * dispatchTouchEvent.
     */
    @Override
    public void detectZoom() {
        zoomGesture = new ZoomGestureDetector(this);
        zoomGesture.setZoomListener(new ZoomGestureDetector.ZoomListener() {
            @Override
            public void onZoom(float zoomValue) {
                presenter.setBeautyLevel(zoomValue);
            }
        });
    }

    /**
     * This detector receives every touch event from dispatchTouchEvent, whatever the pointer
     * count.
     */
    @Override
    public void detectFilterGesture() {
        filterGesture = new FilterGestureDetector(this);
        filterGesture.setFilterChangeListener(new FilterGestureDetector.FilterChangeListener() {
            @Override
            public void onFilterChanged(int direction) {
                presenter.setCountdown(direction);
            }
        });
    }

    /**
     * The seek bar height and vertical offset are handed to the detector; each value it reports is
     * forwarded to presenter.setExposure.
     */
    @Override
    public void detectBrightnessGesture(int brightnessSeekBarHeight, int offsetY) {
        brightnessGesture = new BrightnessGestureDetector(this, brightnessSeekBarHeight, offsetY);
        brightnessGesture.setBrightnessListener(new BrightnessGestureDetector.BrightnessListener() {
            @Override
            public void onBrightnessChanged(int exposure) {
                presenter.setExposure(exposure);
            }
        });
    }

    /**
     * Each call resets the text to full opacity. It stays for 800 ms, then fades out over 400 ms,
     * so a description is visible for about 1.2 s.
     */
    @Override
    public void showFilterDesc(String filterName) {
        tvFilterDesc.setText(CameraConfig.getFilterDescription(filterName));
        tvFilterDesc.setAlpha(1.0f);
        tvFilterDesc.animate().alpha(0.0f).setStartDelay(800).setDuration(400).start();
    }

    @Override
    public void switchCurrentFilter(int position) {
        recyclerViewFilter.scrollToFilter(position);
    }

    /**
     * All five buttons are first reset to a transparent background and white text, then only the
     * selected speed gets the white background and grey text, so exactly one button is highlighted
     * after each call.
     */
    @Override
    public void switchSpeed(CameraConfig.SPEED speed) {
        btnSpeedVerySlow.setBackgroundColor(Color.TRANSPARENT);
        btnSpeedSlow.setBackgroundColor(Color.TRANSPARENT);
        btnSpeedStandard.setBackgroundColor(Color.TRANSPARENT);
        btnSpeedFast.setBackgroundColor(Color.TRANSPARENT);
        btnSpeedVeryFast.setBackgroundColor(Color.TRANSPARENT);

        btnSpeedVerySlow.setTextColor(Color.WHITE);
        btnSpeedSlow.setTextColor(Color.WHITE);
        btnSpeedStandard.setTextColor(Color.WHITE);
        btnSpeedFast.setTextColor(Color.WHITE);
        btnSpeedVeryFast.setTextColor(Color.WHITE);

        switch (speed) {
            case SPEED_VERY_SLOW:
                btnSpeedVerySlow.setBackgroundResource(R.drawable.bg_camera_speed_white);
                btnSpeedVerySlow.setTextColor(Color.parseColor("#666666"));
                break;
            case SPEED_SLOW:
                btnSpeedSlow.setBackgroundResource(R.drawable.bg_camera_speed_white);
                btnSpeedSlow.setTextColor(Color.parseColor("#666666"));
                break;
            case SPEED_STANDARD:
                btnSpeedStandard.setBackgroundResource(R.drawable.bg_camera_speed_white);
                btnSpeedStandard.setTextColor(Color.parseColor("#666666"));
                break;
            case SPEED_FAST:
                btnSpeedFast.setBackgroundResource(R.drawable.bg_camera_speed_white);
                btnSpeedFast.setTextColor(Color.parseColor("#666666"));
                break;
            case SPEED_VERY_FAST:
                btnSpeedVeryFast.setBackgroundResource(R.drawable.bg_camera_speed_white);
                btnSpeedVeryFast.setTextColor(Color.parseColor("#666666"));
                break;
        }
    }

    /**
     * Section start and end are posted to the UI thread, so the presenter may call them from a
     * recording callback thread.
     */
    @Override
    public void startSection(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sectionProgressBar.startSection(progress);
            }
        });
    }

    @Override
    public void endSection() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sectionProgressBar.endSection();
            }
        });
    }

    /**
     * Read directly on the caller's thread; confirmExit treats a value of 0 or less as nothing
     * recorded.
     */
    @Override
    public float getProgress() {
        return sectionProgressBar.getProgress();
    }

    /**
     * Unlike startSection and endSection this is not posted, so callers must already be on the UI
     * thread.
     */
    @Override
    public void deleteLastSection() {
        sectionProgressBar.deleteLastSection();
    }

    @Override
    public void resetRecordButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordButton.reset();
            }
        });
    }

    /**
     * The button stays clickable in both states; the listener is replaced on every call. Enabled,
     * it runs at full opacity and calls presenter.openAlbum. Disabled, it is half transparent and
     * only shows a short toast.
     */
    @Override
    public void setNextStepEnable(final boolean isEnable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isEnable) {
                    imvNextStep.setAlpha(1.0f);
                    imvNextStep.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.openAlbum();
                        }
                    });
                } else {
                    imvNextStep.setAlpha(0.5f);
                    imvNextStep.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "时间太短，再拍一会吧~", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * The hint is hidden after a 3000 ms delay posted on the hint view itself, not immediately.
     */
    @Override
    public void hideRecordHint() {
        tvRecordHint.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvRecordHint.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * The spinner dialog is created on the first call only; later calls just replace its message
     * and show it again, then reapply full-screen window settings after show.
     */
    @Override
    public void showProgress(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                progressDialog.setMessage(msg);
                progressDialog.show();
                UiUtils.setDialogFullScreen(progressDialog);
            }
        });
    }

    /**
     * Does nothing when showProgress never ran, because the dialog is still null.
     */
    @Override
    public void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * The record button is told the mode first so its press behaviour matches. Photo mode hides
     * the countdown, speed and section-bar controls; video mode shows them.
     */
    @Override
    public void showCaptureMode(CameraConfig.CAPTURE_MODE captureMode) {
        recordButton.setCaptureMode(captureMode);
        switch (captureMode) {
            case PHOTO:
                llClock.setVisibility(View.GONE);
                llSpeed.setVisibility(View.GONE);
                sectionProgressBar.setVisibility(View.GONE);
                break;
            case VIDEO:
                llClock.setVisibility(View.VISIBLE);
                llSpeed.setVisibility(View.VISIBLE);
                sectionProgressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * A null bitmap, such as when there are no album items to preview, falls back to the
     * placeholder icon.
     */
    @Override
    public void showAlbumCover(Bitmap bitmap) {
        if (bitmap != null) {
            imvAlbum.setImageBitmap(bitmap);
        } else {
            imvAlbum.setImageResource(R.mipmap.icon_album_no_data);
        }
    }

    /**
     * Starts recording through the record button itself, so the button's own state and listener
     * path are used rather than the presenter directly.
     */
    @Override
    public void startClockRecord() {
        recordButton.startRecord();
    }

    /**
     * The order matters here. The login check comes before bus registration and view binding, so a
     * logged-out user is sent to LoginActivity with nothing set up and no presenter. Binding must
     * come before the presenter starts, because the presenter's view calls touch the bound fields.
     */
    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_camera);
        UiUtils.setFullScreen(this);
        if (!UserSession.getInstance().isLogin()) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }

        MyApplication.getBus().register(this);//注册
        ButterKnife.bind(this);

        // The extra is cast straight to the enum; any missing value becomes PAI.
        cameraMode = (CameraConfig.CAMERA_USE_MODE) getIntent().getSerializableExtra("from_type");
        if (cameraMode == null) {
            cameraMode = CameraConfig.CAMERA_USE_MODE.PAI;
        }

        // PHOTO mode hides the album entry from the start. JS mode copies its callback details for
        // later results. Other modes read nothing extra here.
        switch (cameraMode) {
            case PHOTO:
                llAlbum.setVisibility(View.GONE);
                break;
            case JS:
                fromJs = getIntent().getBooleanExtra("ISFROMJS", false);
                jsOptions = (JsUploadOptions) getIntent().getSerializableExtra("JsUploadOptions");
                jsCallbackName = getIntent().getStringExtra("JSCALLBACKNAME");
                webViewTag = getIntent().getStringExtra("WEBVIEW_TAG");
                jsType = getIntent().getIntExtra("JSTYPE", 0);
                break;
        }

        // Each flag keeps its true default when the caller leaves the extra out.
        showPhoto = getIntent().getBooleanExtra("show_photo", true);
        showVideo = getIntent().getBooleanExtra("show_video", true);
        showAlbum = getIntent().getBooleanExtra("show_album", true);
        showDefaultPhoto = getIntent().getBooleanExtra("show_default_photo", true);

        // When launched with ACTION_VIEW, the caller's show_video extra is replaced by the
        // account's video permission for PAI mode.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            showVideo = AccountType.isVideoEnabled(CameraConfig.CAMERA_USE_MODE.PAI);
        }

        // The duration comes from jsOptions when present. Otherwise it comes from the
        // max_video_record_time extra, defaulting to 0 when absent.
        CameraSettings settings = new CameraSettingsImpl();
        if (jsOptions != null) {
            settings.setMaxDuration(jsOptions.getVideoMaxDuration() * 1000);
        } else {
            settings.setMaxDuration(getIntent().getIntExtra("max_video_record_time", 0));

        }
        // The activity is passed twice, once as context and once as the view, together with the
        // four show flags the presenter uses to set up capture.
        setPresenter(new CameraPresenterImpl(this, this, settings, showPhoto, showVideo, showDefaultPhoto, showAlbum));
        presenter.start();
        setListeners();
        // The settings listener is registered before loadSettings is called. When loadSettings
        // returns null, a loading view stays up until onBaseSettingSucceed dismisses it.
        AppSettingManager.getInstance().addListener(this);
        if (AppSettingManager.getInstance().loadSettings() == null) {
            loadingView.showLoading(false);
        }
    }

    /**
     * The listener removes itself first, so this runs once per registration. showVideo is
     * re-evaluated for ACTION_VIEW launches, and only then is the capture-mode wheel built from
     * the final flags.
     */
    @Override
    public void onBaseSettingSucceed(boolean result) {
        AppSettingManager.getInstance().removeListener(this);
        presenter.onSettingsLoaded();
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            showVideo = AccountType.isVideoEnabled(CameraConfig.CAMERA_USE_MODE.PAI);
        }
        initCaptureMode(showPhoto, showVideo, showDefaultPhoto, showAlbum);
        if (loadingView.isShowing()) {
            loadingView.dismissLoadingView();
        }
    }

    /**
     * Full-screen mode is reapplied on every resume; presenter.resume is skipped when the activity
     * never created a presenter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UiUtils.setFullScreen(this);
        if (presenter != null) {
            presenter.resume();
        }
    }

    /**
     * The dialog is built once and reused. A second request while it is showing returns early, so
     * repeated permission failures show one prompt. It is not cancelable, so the user must choose.
     * OK opens the app settings and leaves the camera open; cancel closes the camera.
     */
    @Override
    public void checkPermission() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (permissionDialog == null) {
                    permissionDialog = new CustomDialog(context);
                }
                if (permissionDialog.isShowing()) {
                    return;
                }
                permissionDialog.setCancelable(false);
                permissionDialog.showTwoButtons("拍摄需要先打开摄像头和录音权限哦~", "去设置", "取消");
                permissionDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AppSettingsOpener(context).open();
                        permissionDialog.dismiss();
                    }
                });
                permissionDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionDialog.dismiss();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * The first setVisibility(VISIBLE) on a ViewStub inflates it, which is why each
     * OnInflateListener is attached just before that call. Tapping the filter hint hides it and
     * inflates the brightness hint; tapping the brightness hint hides it.
     */
    @Override
    public void showHintView() {
        viewStubFilter.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                inflated.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewStubBrightness.setOnInflateListener(new ViewStub.OnInflateListener() {
                            @Override
                            public void onInflate(ViewStub stub, View inflated) {
                                inflated.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        viewStubBrightness.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });
                        viewStubFilter.setVisibility(View.GONE);
                        viewStubBrightness.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        viewStubFilter.setVisibility(View.VISIBLE);
    }

    /**
     * The null check on recordButton lets this run even when the bound view is not available.
     */
    @Override
    public void lockRecordButton(final boolean islock) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recordButton != null) {
                    if (islock) {
                        recordButton.setEnabled(false);
                    } else {
                        recordButton.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * Must run after ButterKnife.bind. Most controls route to onClick; the record button and mode
     * wheel use their own listener interfaces; imvNextStep is wired separately by
     * setNextStepEnable.
     */
    private void setListeners() {

        rlBack.setOnClickListener(this);
        llSwitchCamera.setOnClickListener(this);
        llBeauty.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        llClock.setOnClickListener(this);
        llFlash.setOnClickListener(this);
        btnSpeedSlow.setOnClickListener(this);
        btnSpeedVerySlow.setOnClickListener(this);
        btnSpeedStandard.setOnClickListener(this);
        btnSpeedFast.setOnClickListener(this);
        btnSpeedVeryFast.setOnClickListener(this);
        recordButton.setOnRecordStateChangedListener(this);
        imvDeleteSection.setOnClickListener(this);
        switchWheelView.setModeSelectedListener(this);
        llAlbum.setOnClickListener(this);
    }

    @Override
    protected void initPreOnCreate() {
        setBarStatus(false);
    }

    /**
     * The presenter is paused whenever the activity loses the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    /**
     * The settings listener is removed here as well, covering the case where settings never
     * arrived and onBaseSettingSucceed never removed it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppSettingManager.getInstance().removeListener(this);
        if (presenter != null) {
            presenter.release();
        }
        MyApplication.getBus().unregister(this);
    }

    /**
     * Dispatches on view id; each case forwards to one presenter call, except back, delete-section
     * and album, which open dialogs or screens.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_back:
                confirmExit();
                break;
            case R.id.ll_beauty:
                presenter.toggleBeauty();
                break;
            case R.id.ll_clock:
                presenter.switchClock();
                break;
            case R.id.ll_filter:
                presenter.pauseRecording();
                break;
            case R.id.ll_flash:
                presenter.toggleFlash();
                break;
            case R.id.ll_switch_camera:
                presenter.switchCamera();
                break;
            case R.id.btn_speed_fast:
                presenter.setSpeed(CameraConfig.SPEED.SPEED_FAST);
                break;
            case R.id.btn_speed_slow:
                presenter.setSpeed(CameraConfig.SPEED.SPEED_SLOW);
                break;
            case R.id.btn_speed_standard:
                presenter.setSpeed(CameraConfig.SPEED.SPEED_STANDARD);
                break;
            case R.id.btn_speed_very_fast:
                presenter.setSpeed(CameraConfig.SPEED.SPEED_VERY_FAST);
                break;
            case R.id.btn_speed_very_slow:
                presenter.setSpeed(CameraConfig.SPEED.SPEED_VERY_SLOW);
                break;
            // Deleting asks for confirmation first; OK calls presenter.cancelRecording and then
            // closes the dialog.
            case R.id.imv_delete_section:
                final CustomDialog dialog = new CustomDialog(context);
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.cancelRecording();
                        dialog.dismiss();
                    }
                });
                dialog.showTwoButtons("确定删除上一段视频？", "确定", "取消");
                UiUtils.setDialogFullScreen(dialog);
                break;
            // Both branches open PhotoActivity with request code 713, whose result is handled in
            // the 713 branch of onActivityResult. JS mode forwards the callback details; appending
            // "" turns a missing callback name into the text "null".
            case R.id.ll_album:
                if (cameraMode == CameraConfig.CAMERA_USE_MODE.JS) {
                    Intent intent = new Intent(context, PhotoActivity.class);
                    intent.putExtra("show_take_photo", false);
                    intent.putExtra("JsUploadOptions", jsOptions);
                    intent.putExtra("ISFROMJS", true);
                    intent.putExtra("JSCALLBACKNAME", jsCallbackName + "");
                    intent.putExtra("JSTYPE", jsType);
                    intent.putExtra("WEBVIEW_TAG", webViewTag);
                    startActivityForResult(intent, 713);

                } else {
                    Intent intent = new Intent(context, PhotoActivity.class);

                    intent.putExtra("show_take_photo", false);
                    intent.putExtra("SHOW_VIDEO", showVideo);
                    // True only when video is allowed and photo is not; for example show_photo
                    // false with show_video true passes true.
                    intent.putExtra("SHOW_VIDEO_ONLY", showVideo && !showPhoto);
                    intent.putExtra("ONLY_FOR_PATH", true);
                    intent.putExtra("ADD_POSITION", getIntent().getIntExtra("ADD_POSITION", -1));
                    // The FROM_FORUM extra tags the caller: FORUM sends from_forum, FRIEND sends
                    // from_edit_info, and every other mode sends from_camera.
                    if (cameraMode == CameraConfig.CAMERA_USE_MODE.FORUM) {
                        intent.putExtra("FROM_FORUM", "from_forum");
                    } else if (cameraMode == CameraConfig.CAMERA_USE_MODE.FRIEND) {
                        intent.putExtra("FROM_FORUM", "from_edit_info");
                    } else {
                        intent.putExtra("FROM_FORUM", "from_camera");
                    }
                    // PHOTO_NUM and ADD_POSITION fall back to -1, and VIDEO_MAX_SIZE to 0, when
                    // the launching intent does not carry them.
                    intent.putExtra("PHOTO_NUM", getIntent().getIntExtra("PHOTO_NUM", -1));//选择相册图片数量限制

                    intent.putExtra("NEED_CHECK_MAX_DURATION", getIntent().getBooleanExtra("NEED_CHECK_MAX_DURATION", true));
                    intent.putExtra("VIDEO_MAX_SIZE", getIntent().getLongExtra("VIDEO_MAX_SIZE", 0));
                    startActivityForResult(intent, 713);
                }
                break;

        }
    }

    /**
     * The record button callbacks below forward straight to the presenter; the view keeps no
     * recording state of its own here.
     */
    @Override
    public void onRecordStart() {
        presenter.startRecording();
    }

    @Override
    public void onRecordStop() {
        presenter.stopRecording();
    }

    /**
     * The photo is captured at the screen's width and real height, both measured at the moment of
     * capture.
     */
    @Override
    public void onCapturePhoto() {
        presenter.capturePhoto(DensityUtil.getScreenWidth(context), DensityUtil.getScreenRealHeight(getWindowManager()));
    }

    @Override
    public void onZoom(float d) {
        presenter.setZoom(d);
    }

    @Override
    public void onCaptureModeSelected(CameraConfig.CAPTURE_MODE captureMode) {
        presenter.setCaptureMode(captureMode);
    }

    /**
     * Only RESULT_OK results are handled. Request 711 carries a photo_path, 712 a video_path and
     * cover_path, and 713 comes back from the album picker opened in onClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 711) {
                switch (cameraMode) {

                    // JS mode adds the photo to the app-wide selection list and returns the JS
                    // callback details to the caller, which uses them to reach the page that
                    // asked.
                    case JS:
                        MyApplication.getBus().post(new PhotoSelectedEvent());
                        MyApplication.getmSeletedImg().add(data.getStringExtra("photo_path"));
                        Intent intent = new Intent();
                        intent.putExtra("JSTYPE", jsType);
                        intent.putExtra("JSCALLBACKNAME", jsCallbackName);
                        intent.putExtra("WEBVIEW_TAG", webViewTag);
                        intent.putExtra("JsUploadOptions", jsOptions);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    // PAI mode adds the photo to the selection list and opens PaiPublishActivity
                    // with the original content text, telling it not to open the photo picker
                    // again.
                    case PAI:
                        MyApplication.getBus().post(new PhotoSelectedEvent());
                        MyApplication.getmSeletedImg().add(data.getStringExtra("photo_path"));
                        String content = getIntent().getStringExtra("content");
                        Intent pai = new Intent(CameraActivity.this, PaiPublishActivity.class);
                        pai.putExtra("need_start_photo_select_activity", false);
                        pai.putExtra("content", content);
                        startActivity(pai);
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case FORUM:
                        MyApplication.getBus().post(new PhotoSelectedEvent());
                        int position = getIntent().getIntExtra("ADD_POSITION", -1);
                        if (position != -1) {
                            String path = data.getStringExtra("photo_path");
                            if (!path.startsWith("file://")) {
                                path = "file://" + path;
                            }
                            MyApplication.getmSeletedImg().add(path);

                            Intent order = new Intent();
                            order.putExtra("BACK_POSITION", position);
                            setResult(RESULT_OK, order);
                            finish();
                        }
                        break;
                    case CLASSIFY: {
                        MyApplication.getBus().post(new PhotoSelectedEvent());
                        String patha = data.getStringExtra("photo_path");
                        if (!patha.startsWith("file://")) {
                            patha = "file://" + patha;
                        }
                        MyApplication.getmSeletedImg().add(patha);
                        setResult(RESULT_OK, new Intent());

                        finish();
                        break;
                    }
                    case FRIEND: {
                        MyApplication.getBus().post(new PhotoSelectedEvent());
                        String patha = data.getStringExtra("photo_path");
                        if (!patha.startsWith("file://")) {
                            patha = "file://" + patha;
                        }
                        MyApplication.getmSeletedImg().add(patha);
                        setResult(RESULT_OK, new Intent());
                        finish();
                        break;
                    }
                    // Other modes return the launching intent itself with photo_path added.
                    default:
                        setResult(RESULT_OK, getIntent().putExtra("photo_path", data.getStringExtra("photo_path")));
                        finish();
                        break;
                }
            } else if (requestCode == 712) {
                // Both paths are read before the switch so every case below can use them.
                String video_path = data.getStringExtra("video_path");
                String cover_path = data.getStringExtra("cover_path");
                // modes are matched by their position in CAMERA_USE_MODE; position 3 returns no result
                switch (cameraMode.ordinal()) {
                    // Opens PaiPublishActivity with the video and cover paths and compress set to
                    // false, then finishes with RESULT_OK.
                    case 0:
                        String content = getIntent().getStringExtra("content");
                        Intent pai = new Intent(CameraActivity.this, PaiPublishActivity.class);
                        pai.putExtra("VIDEO_PATH", video_path);
                        pai.putExtra("COVER_PATH", cover_path);
                        pai.putExtra("need_start_photo_select_activity", false);
                        pai.putExtra("compress", false);
                        pai.putExtra("content", content);
                        startActivity(pai);
                        setResult(RESULT_OK);
                        finish();

                        break;
                    // This case finishes without a result and delivers the video path through an
                    // UploadOptionsEvent on the bus, along with the JS callback details.
                    case 5:
                        MyApplication.getBus().post(new UploadOptionsEvent(jsType, jsCallbackName, webViewTag, jsOptions, video_path));
                        finish();
                        break;
                    case 1:
                        int position = getIntent().getIntExtra("ADD_POSITION", -1);
                        if (position != -1) {
                            if (!video_path.startsWith("file://")) {
                                video_path = "file://" + video_path;
                            }
                            MyApplication.getmSeletedImg().add(video_path);

                            Intent order = new Intent();
                            order.putExtra("video_path", video_path);
                            order.putExtra("cover_path", cover_path);
                            order.putExtra("BACK_POSITION", position);
                            setResult(RESULT_OK, order);
                            finish();
                        }
                        break;
                    // Same prefixing and storing as the case above, but with no position check and
                    // no BACK_POSITION.
                    case 2:
                        if (!video_path.startsWith("file://")) {
                            video_path = "file://" + video_path;
                        }
                        MyApplication.getmSeletedImg().add(video_path);

                        data = new Intent();
                        data.putExtra("video_path", video_path);
                        data.putExtra("cover_path", cover_path);
                        setResult(RESULT_OK, data);
                        finish();
                        break;
                    case 3:
                        break;
                    // Remaining modes return the raw video and cover paths without prefixing or
                    // storing them.
                    default:
                        data = new Intent();
                        data.putExtra("video_path", video_path);
                        data.putExtra("cover_path", cover_path);
                        setResult(RESULT_OK, data);
                        finish();
                        break;
                }


            } else if (requestCode == 713) {  //来自相册选择
                // The album picker's own result data is not read here. PAI opens the publish
                // screen, JS returns its callback details, and other modes echo ADD_POSITION (-1
                // when absent) as BACK_POSITION.
                if (cameraMode == CameraConfig.CAMERA_USE_MODE.PAI) {
                    String content = getIntent().getStringExtra("content");
                    Intent pai = new Intent(CameraActivity.this, PaiPublishActivity.class);
                    pai.putExtra("need_start_photo_select_activity", false);
                    pai.putExtra("content", content);
                    startActivity(pai);
                    finish();
                } else if (cameraMode == CameraConfig.CAMERA_USE_MODE.JS) {
                    Intent intent = new Intent();
                    intent.putExtra("JSTYPE", jsType);
                    intent.putExtra("JSCALLBACKNAME", jsCallbackName);
                    intent.putExtra("WEBVIEW_TAG", webViewTag);
                    intent.putExtra("JsUploadOptions", jsOptions);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("BACK_POSITION", getIntent().getIntExtra("ADD_POSITION", -1));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    public void onDestroyView() {
    }

    /**
     * Restoring controls depends on the shared state. The section bar returns only when showVideo
     * is set, and the speed row only in video capture mode. Before recording, the album (unless
     * PHOTO mode or showAlbum is false) and the wheel (only when both modes are allowed) return.
     * After recording starts, delete and next appear instead. Hiding removes everything, including
     * the record hint.
     */
    public void setAllLayoutVisible(boolean visible) {
        if (visible) {
            if (showVideo) {
                sectionProgressBar.setVisibility(View.VISIBLE);
            }
            recordButton.setVisibility(View.VISIBLE);
            // This reads the presenter's capture mode, so it needs the presenter to exist; every
            // caller runs after initViewsAndData has created it.
            if (presenter.getCaptureMode() == CameraConfig.CAPTURE_MODE.VIDEO) {
                llSpeed.setVisibility(View.VISIBLE);
            }
            llCameraParam.setAlpha(1.0f);
            llCameraParam.setEnabled(true);
            rlBack.setVisibility(View.VISIBLE);
            if (recordState == CameraConfig.RecordState.STATE_BEFORE_RECORD) {

                imvDeleteSection.setVisibility(View.GONE);
                imvNextStep.setVisibility(View.GONE);
                if (cameraMode != CameraConfig.CAMERA_USE_MODE.PHOTO && showAlbum) {
                    llAlbum.setVisibility(View.VISIBLE);
                }
                if (showPhoto && showVideo) {
                    wheelIndicator.setVisibility(View.VISIBLE);
                    switchWheelView.setVisibility(View.VISIBLE);
                }
            } else {
                imvDeleteSection.setVisibility(View.VISIBLE);
                imvNextStep.setVisibility(View.VISIBLE);
                llAlbum.setVisibility(View.GONE);//录制过程中不能切换相机 不能从相册选择
            }
        } else {           //都不可见
            sectionProgressBar.setVisibility(View.GONE);
            recordButton.setVisibility(View.GONE);
            llSpeed.setVisibility(View.GONE);
            llCameraParam.setAlpha(0.0f);
            llCameraParam.setEnabled(false);
            rlBack.setVisibility(View.GONE);
            imvDeleteSection.setVisibility(View.GONE);
            imvNextStep.setVisibility(View.GONE);
            tvRecordHint.setVisibility(View.GONE);
            switchWheelView.setVisibility(View.GONE);//录制按钮不能切换相机
            wheelIndicator.setVisibility(View.GONE);//录制按钮不能切换相机
            llAlbum.setVisibility(View.GONE);//录制按钮不能相册
        }
    }

    /**
     * Back goes through the same confirmation as the on-screen back control.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Every exit, including the result paths, plays the slide-out-top animation with no enter
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_top);
    }

    /**
     * Bus callback, active because of the registration in initViewsAndData. PAI mode opens the
     * publish screen with compress set to true, unlike the 712 result path, which passes false;
     * every other mode just closes.
     */
    public void onEvent(VideoRecordEvent event) {
        if (cameraMode == CameraConfig.CAMERA_USE_MODE.PAI) {
            String content = getIntent().getStringExtra("content");
            Intent pai = new Intent(CameraActivity.this, PaiPublishActivity.class);
            pai.putExtra("VIDEO_PATH", event.getVideoPath());
            pai.putExtra("need_start_photo_select_activity", false);
            pai.putExtra("compress", true);
            pai.putExtra("content", content);
            startActivity(pai);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Full-screen window flags are reapplied each time window focus changes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        UiUtils.setWindowFullScreen(getWindow());
    }

    /**
     * Nothing recorded (progress 0 or less) closes at once. Otherwise a dialog asks first, and its
     * OK button finishes the activity before dismissing the dialog.
     */
    private void confirmExit() {
        if (sectionProgressBar.getProgress() <= 0) {
            finish();
        } else {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.showTwoButtons("确定退出此次编辑？", "确定", "取消");
            UiUtils.setDialogFullScreen(dialog);
        }
    }

}
