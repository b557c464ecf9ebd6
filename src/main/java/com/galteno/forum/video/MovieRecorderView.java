/*
 * Provides a custom layout that shows a camera preview in a SurfaceView and records MP4 video from
 * it with MediaRecorder, using the legacy Camera API. Opening the camera and starting or stopping
 * a recording are queued as numbered messages to a handler on a shared background thread, while
 * view changes go through a handler on the thread that built the view. Opening (message 113) picks
 * picture, preview and video sizes, starts preview and then installs tap-to-focus, double-tap
 * camera switching and pinch zoom. Recording (110) opens the camera itself when autoStart is off,
 * unlocks it, starts the recorder and a one-second timer that reports progress and queues a stop
 * (112) once the limit passes. Messages 111 and 112 stop the recorder, release it and release the
 * camera.
 */
package com.galteno.forum.video;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.R;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.DensityUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own background-thread handler callback, MediaRecorder error listener, pinch
 * listener, and the autofocus callback handed to Camera.autoFocus.
 */
public class MovieRecorderView extends LinearLayout implements Camera.AutoFocusCallback, MediaRecorder.OnErrorListener,Handler.Callback ,ScaleGestureDetector.OnScaleGestureListener{

    //处理线程，与主线程分离，UI更新的handler，区分
    private static final HandlerThread recordThread = new HandlerThread("VideoRecordThread");

    static {
        recordThread.start();
    }

    private Context context;

    private Camera camera;

    SurfaceStateCallback surfaceCallback;

    private MediaRecorder mediaRecorder;

    private OnRecordFinishListener finishListener;

    private OnRecordProgressListener progressListener;

    Camera.Parameters mParameters;

    /**
     * Set by setMediaRecorderOrientation to 22 for device angles near 0 or 180 and to 33 for
     * angles near 90 or 270; starts at 22.
     */
    int mCurrentOrientation = 22;

    /**
     * Rotation passed to MediaRecorder.setOrientationHint when recording starts; the default 90
     * matches the back camera at device angle 0.
     */
    private int orientationHint = 90;

    /**
     * Set to 90 times the orientation quadrant index, e.g. 270 for quadrant 3.
     */
    private int rotationOffset = 0;

    /**
     * Computed in a field initializer, which runs after the LinearLayout constructor, so
     * getContext() is already set; used for both the focus icon's size and its centring offset.
     */
    private final int focusSize = dpToPx(60);

    SurfaceView sfv;

    private SurfaceHolder surfaceHolder;

    private File outputFile = null;

    /**
     * When true the camera opens as soon as the surface is created and is released when it is
     * destroyed; when false, message 110 opens it just before recording.
     */
    private boolean autoStart;
    /**
     * Limit in seconds; the timer requests a stop once recordSeconds exceeds it.
     */
    private int recordMaxTime;
    /**
     * Incremented on the Timer thread once per second and returned by getTimeCount.
     */
    private int recordSeconds;
    private long startTime = 0;
    /**
     * Target video size; starts from the XML attributes and is replaced by the chosen preview or
     * video size each time the camera is configured.
     */
    private int mWidth;
    private int mHeight;
    private int pictureHeight;
    private int pictureWidth;

    private ImageView focusView;

    /**
     * Decides which facing message 113 opens.
     */
    private boolean frontCamera = false;
    /**
     * True only between a successful MediaRecorder.start and the next stop or release; while true,
     * orientation updates and double-tap camera switching are ignored.
     */
    private boolean recording = false;
    private boolean paused = false;
    private String photoFilePath = "";
    /**
     * When set at the moment recording starts, the recorder is configured but not started, the
     * flag is cleared and the camera is released.
     */
    private boolean showingDialog = false;


    /**
     * Runs this view's handleMessage on recordThread, so opening the camera and starting or
     * stopping the recorder happen off the UI thread.
     */
    private Handler recordHandler = new Handler(recordThread.getLooper(), this);
    /**
     * Created for each recording in message 110 and cancelled in stopRecorder.
     */
    private Timer timer;

    /**
     * Bound to the looper of the thread that constructs the view; it carries layout and focus-view
     * work queued from the background thread, and shows a toast with the string stored under the
     * key error in a message's data.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(getContext(),(String)msg.getData().get("error"),Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    public boolean handleMessage(Message msg) {
        // Message codes: 110 start recording, 111 stop without the finish callback, 112 stop with
        // it, 113 open the camera; all run on recordThread.
        switch (msg.what) {
            case 110:
                //开始录制
                createOutputFile();
                try {
                    if (!autoStart) {
                        // Calls itself directly rather than queueing, so the camera is open and
                        // previewing before startRecording unlocks it.
                        handleMessage(recordHandler.obtainMessage(113));
                    }
                    if(startRecording()) {
                        // Reset before the timer starts; the first tick runs at once, so with
                        // recordMaxTime 10 the count is 1 at 0 s and 11 at about 10 s, and 11 is
                        // what triggers the stop.
                        recordSeconds = 0;
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Runs on the Timer's own thread, not recordThread; stopRecording
                                // only queues message 112, so the stop itself still happens on
                                // recordThread.
                                recordSeconds++;
                                /*记录进度*/
                                if (MovieRecorderView.this.progressListener != null) {
                                    MovieRecorderView.this.progressListener.onProgress(MovieRecorderView.this.recordMaxTime, MovieRecorderView.this.recordSeconds);
                                }
                                /*如果已经到最大时间，停止录屏*/
                                if (recordSeconds > MovieRecorderView.this.recordMaxTime) {
                                    MovieRecorderView.this.stopRecording();

                                }
                            }
                        }, 0, 1000);
                    }else {
                        // startRecording returned false because the dialog flag was set, so the
                        // camera is handed back.
                        releaseCamera();
                    }
                } catch (Exception e) {
                    // Any failure during set-up releases the half-built recorder and the camera,
                    // so the next attempt starts from nothing.
                    e.printStackTrace();
                    /*释放当前的对象*/
                    if(mediaRecorder != null) {
                        mediaRecorder.release();
                        mediaRecorder = null;
                    }
                    releaseCamera();
                }
                break;
            case 111:
                //录制时间过短，不保存
                stopRecorder(false);
                releaseRecorder();
                releaseCamera();
                break;
            case 112:
                //正常录制后的保存
                stopRecorder(true);
                releaseRecorder();
                releaseCamera();
                break;
            case 113:
                //打开摄像头
                if (camera != null) {
                    releaseCamera();
                }
                try {
                    if (!isFrontCamera()) {
                        if (hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)) {
                            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                        } else {
                            // Either way camera stays null here, and the null check below toasts
                            // and finishes the activity.
                            Toast.makeText(context, "摄像头打开失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Opening can throw when permission is missing or the device is busy. The
                    // context must be an Activity for the cast to succeed; after finishing,
                    // execution falls through to the null check, which toasts and finishes again.
                    releaseCamera();
                    ((Activity) context).finish();
                }

                if (camera == null) {
                    Toast.makeText(context, "摄像头开启失败，请在设置-应用管理中开启app的麦克风和摄像头", Toast.LENGTH_SHORT).show();
                    releaseCamera();
                    ((Activity) context).finish();
                    return false;
                }else {
                    // Sizes are chosen and applied before startPreview, because the preview size
                    // cannot be changed while preview is running.
                    configureCamera();
                    // Fixed 90-degree display rotation, so the preview is shown portrait whatever
                    // setMediaRecorderOrientation chose.
                    camera.setDisplayOrientation(90);
                    try {
                        camera.setPreviewDisplay(surfaceHolder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    camera.startPreview();
                    // setupTouchFocus creates views and gesture detectors, so it is posted to the
                    // UI handler instead of running on recordThread.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setupTouchFocus();
                        }
                    });
                }

                break;

        }
        return false;
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the size, auto-open and time-limit attributes, inflates the layout holding the
     * SurfaceView and registers the surface callback that drives automatic opening.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MovieRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // 获取自定义属性资源文件
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MovieRecorderView, defStyle, 0);
        // 视频宽度
        mWidth = typedArray
                .getInteger(R.styleable.MovieRecorderView_record_width, 1280);
        // 视频高度
        mHeight = typedArray
                .getInteger(R.styleable.MovieRecorderView_record_height, 720);
        // 是否自动开启摄像头
        autoStart = typedArray
                .getBoolean(R.styleable.MovieRecorderView_is_open_camera, true);
        // 最大录制时间
        if (AppSettingManager.getInstance().getVideoTimeMax() > 0) {
            // An XML record_max_time always wins; the app setting only supplies the default when
            // positive, otherwise 10. E.g. a setting of 15 gives 15, a setting of 0 gives 10.
            recordMaxTime = typedArray
                    .getInteger(R.styleable.MovieRecorderView_record_max_time, AppSettingManager.getInstance().getVideoTimeMax());
        } else {
            recordMaxTime = typedArray
                    .getInteger(R.styleable.MovieRecorderView_record_max_time, 10);
        }
        // Inflating into this view makes the SurfaceView a child, found by id on the next line.
        LayoutInflater.from(context).inflate(R.layout.movie_recorder_view, this);

        sfv = (SurfaceView) this.findViewById(R.id.surface_view);
        surfaceHolder = sfv.getHolder();
        surfaceCallback = new SurfaceStateCallback();
        // The callback reaches back through owner to read autoStart and to open or release the
        // camera.
        surfaceCallback.owner = this;
        surfaceHolder.addCallback(surfaceCallback);

        typedArray.recycle();
    }

    public int getRecordMaxTime() {
        return recordMaxTime;
    }

    /**
     *
     * Function:切换摄像头朝向 前置 后置
     *
     */
    public void switchCamera() {
        // Flips the facing flag and queues message 113, which releases the current camera and
        // opens the other one; handleDoubleTap only calls this while not recording.
        if (isFrontCamera()) {
            openBackCamera();
        } else {
            openFrontCamera();
        }
    }

    /**
     *
     * Function:打开前置
     *
     */
    private void openFrontCamera() {
        // The flag must be set before openCamera, because message 113 reads it later on
        // recordThread.
        setFrontCamera(true);
        try {
            openCamera();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * Function:打开后置
     *
     */
    private void openBackCamera() {

        setFrontCamera(false);
        try {
            openCamera();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * Function:是否前置
     *
     */
    public boolean isFrontCamera() {
        return frontCamera;
    }

    /**
     *
     * Function:设置是否前置摄像头
     *
     */
    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }


    /**
     * Ignored while recording, so the hint used by a running recorder stays fixed. The device
     * angle is bucketed into quadrants 0 to 3 around 0, 90, 180 and 270 degrees; an angle outside
     * 0 to 360 keeps index 0 and leaves mCurrentOrientation as it was.
     */
    public void setMediaRecorderOrientation(int orientation) {
        if (recording) {
            return;
        }
        int index = 0;
        if (orientation <= 45 && orientation >= 0 || orientation > 315 && orientation <= 360) {
            mCurrentOrientation = 22;
            index = 0;
        } else if (orientation > 45 && orientation <= 135) {
            index = 1;
            mCurrentOrientation = 33;
        } else if (orientation > 135 && orientation <= 225) {
            index = 2;
            mCurrentOrientation = 22;
        } else if (orientation > 225 && orientation <= 315) {
            index = 3;
            mCurrentOrientation = 33;
        }
        // Back camera: the hint is 90 plus 90 per quadrant, wrapping at 360; e.g. angle 100 gives
        // quadrant 1 and hint 180.
        if (isFrontCamera() == false) { // 后置位置应该顺时针旋转
            switch (index) {
                case 0:
                    orientationHint = 90;
                    rotationOffset = 0;
                    break;
                case 1:
                    orientationHint = 180;
                    rotationOffset = 90;
                    break;
                case 2:
                    orientationHint = 270;
                    rotationOffset = 180;
                    break;
                case 3:
                    orientationHint = 0;
                    rotationOffset = 270;
                    break;
                default:
                    break;
            }
        } else { // 前置位置应该逆时针旋转
            // Front camera runs the other way, 270 minus 90 per quadrant; quadrant 0 gives 270 and
            // quadrant 1 still gives 180.
            switch (index) {
                case 0:
                    orientationHint = 270;
                    rotationOffset = 0;
                    break;
                case 1:
                    orientationHint = 180;
                    rotationOffset = 90;
                    break;
                case 2:
                    orientationHint = 90;
                    rotationOffset = 180;
                    break;
                case 3:
                    orientationHint = 0;
                    rotationOffset = 270;
                    break;
                default:
                    break;
            }
        }
    }

    public int getmCurrentOrientation() {
        return mCurrentOrientation;
    }


    public void openCamera() throws IOException {

        // Only queues the request, so callers return before the camera is open; the declared
        // IOException is never thrown here.
        recordHandler.sendEmptyMessage(113);
    }


    /**
     * Tags the surface as not zoomed. Every touch goes to both the pinch detector and the tap
     * detector, and the listener returns true so the surface consumes every event.
     */
    private void setupTouchFocus() {
        sfv.setTag("unZoom");//非放大
        final GestureDetector theTapGestureDetector = new GestureDetector(
                getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(final MotionEvent event) {
                        // Double taps are detected by hand from onDown times: a second down within
                        // 300 ms of the first counts as one.
                        tapCount++;

                        if (tapCount == 1) {
                            firstTapTime = System.currentTimeMillis();
                        } else if (tapCount == 2) {
                            secondTapTime = System.currentTimeMillis();

                            if (secondTapTime - firstTapTime < 300) {
										// 二次单击事件
                                handleDoubleTap();
                                tapCount = 0;
                                firstTapTime = 0;
                                secondTapTime = 0;
                            } else {
                                // Too slow: the second tap becomes the new first tap, e.g. downs
                                // at 0 and 400 ms leave tapCount at 1 with the clock restarted at
                                // 400.
                                tapCount = 1;
                                firstTapTime = System.currentTimeMillis();
                                secondTapTime = 0;
                            }
                        }
                        // Every down, including both taps of a double tap, also moves focus to the
                        // touch point.
                        focusAtPoint(event.getX(), event.getY());

                        return super.onDown(event);
                    }
                });

        scaleDetector = new ScaleGestureDetector(getContext(), this);
        sfv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                scaleDetector.onTouchEvent(motionEvent);
                theTapGestureDetector.onTouchEvent(motionEvent);

                return true;
            }
        });

        // The focus icon is added only once, though each camera open reruns this method.
        if (focusView == null) {

            focusView = new ImageView(getContext());
            focusView.setImageResource(R.mipmap.icon_focus_video);
            addView(focusView, focusSize, focusSize);
        }
    }

    /**
     * focusView already exists here, because setupTouchFocus creates it before any tap can arrive.
     */
    public void handleDoubleTap() {
        if (!recording) {
            // 隐藏聚焦图像
            focusView.setVisibility(View.GONE);
            switchCamera();
        }
    }

    /**
     * zoom is a relative step, the scale factor minus one. It is multiplied by the max zoom and
     * added to the current zoom; e.g. max 30, current 10 and zoom 0.05 give 1.5, truncated to 1,
     * so 11. A null camera throws inside the try and is caught.
     */
    public void setZoom(float zoom) {
        Logger.debug("zoom value=====>" + zoom);
        try {
            Camera.Parameters parameters = camera.getParameters();

            if (parameters == null || !parameters.isZoomSupported()) {
                return;
            }
            int targetZoom = (int) (zoom * parameters.getMaxZoom());
            // Small pinches would truncate to 0, so they are forced to one step in the pinch's
            // direction; a zoom of exactly 0 takes the negative branch.
            if (Math.abs(targetZoom) < 1) {
                if (zoom > 0) {
                    targetZoom = 1;
                } else {
                    targetZoom = -1;
                }
            }
            targetZoom = parameters.getZoom() + targetZoom;
            Logger.info("max zoom==>" + parameters.getMaxZoom() + "targetZoom" + targetZoom);
            // A sum of exactly 0 matches none of the branches, so the zoom already in parameters
            // is kept.
            if (targetZoom > 0 && targetZoom <= parameters.getMaxZoom()) {
                parameters.setZoom(targetZoom);
            } else if (targetZoom < 0) {
                parameters.setZoom(0);
            } else if (targetZoom > parameters.getMaxZoom()) {
                parameters.setZoom(parameters.getMaxZoom());
            }
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Scans every camera id for the requested facing; returns false when the device reports no
     * cameras.
     */
    private boolean hasCameraFacing(int cameraFace) {
        int cameraNum = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < cameraNum; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraFace == cameraInfo.facing) {
                return true;
            }
        }
        return false;
    }



    /**
     * Runs on recordThread after each open. The picture size is exactly 1280x720 if listed, else
     * the one whose height/width is closest to 0.5625; e.g. 1920x1080 scores 0 and 640x480 scores
     * 0.1875. Preview and video sizes follow, and everything is applied in one setParameters call.
     */
    private void configureCamera() {
        if (camera == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 17) {
            // enableShutterSound exists from API 17, so older versions skip it.
            camera.enableShutterSound(false);
        }
        mParameters = camera.getParameters();
        // Vendor string keys, applied with the other parameters at the end.
        mParameters.set("orientation", "portrait");
        mParameters.set("rotation", 90);
        //设置照片的大小
        List<Camera.Size> list = mParameters.getSupportedPictureSizes();
        Camera.Size optimalSize = null;
        // Starts at 100, so the first listed size, whose score is far smaller, becomes the first
        // candidate.
        float minDiffPercent = 100;
        // The strict less-than keeps the earlier of equal scores, so list order breaks ties.
        for (Camera.Size s : list) {
            if(s!=null&&s.width == 1280&&s.height == 720) {
                optimalSize = s;
                break;
            }
            float diffPercent = Math.abs(s.height / (float) s.width - 0.5625f);
            Log.e("MovieRecorderView", "setPreviewSize: width:" + s.width + "...height:" + s.height + "...tmp:" + diffPercent);
            if (diffPercent < minDiffPercent) {
                optimalSize = s;
                minDiffPercent = diffPercent;
            }
        }
        Logger.info("最佳width=====>" + optimalSize.width + "最佳height=====>" + optimalSize.height);
        pictureHeight = optimalSize.height;
        pictureWidth = optimalSize.width;
        mParameters.setPictureSize(optimalSize.width, optimalSize.height);
        Log.e("MovieRecorderView", "手机支持的最大像素supportedPictureSizes====" + startTime);
        Log.d("MovieRecorderView", "支持的最大缩放为======>" + mParameters.getMaxZoom());
        setPreviewSize(mParameters);
        camera.setParameters(mParameters);

    }

    /**
     * Sorts preview sizes widest first so that among equal aspect scores the widest wins, then
     * applies the same exact-1280x720-or-closest-ratio rule.
     */
    private void setPreviewSize(Camera.Parameters cmParams) {

        if (camera == null) {
            return;
        }
        Camera.Size optimalSize = null;
        float minDiffPercent = 100;
        List<Camera.Size> sizes= cmParams.getSupportedPreviewSizes();

        // 按宽度从大到小排序
        Collections.sort( sizes, new Comparator() {
            public int compare(  Object o1, Object o2 ){
                if( ( ( Camera.Size )o1 ).width > ( ( Camera.Size )o2 ).width ) {
                    return -1;
                }else if(( ( Camera.Size )o1 ).width ==  ( ( Camera.Size )o2 ).width ) {
                    return 0;
                }else {
                    return 1;
                }
            }
        } );

        for (Camera.Size s : sizes) {
            Logger.info("support previewSizewidth--->" + s.width + "height---->" + s.height);
            if(s!=null&&s.width == 1280&&s.height == 720) {
                optimalSize = s;
                break;
            }
            float diffPercent = Math.abs(s.height / (float) s.width  - 0.5625f);
            Log.e("MovieRecorderView", "setPreviewSize: width:" + s.width + "...height:" + s.height + "...tmp:" + diffPercent);
            if (diffPercent < minDiffPercent) {
                optimalSize = s;
                minDiffPercent = diffPercent;
            }
        }
        final Camera.Size perfectSize = optimalSize;
        // The surface is resized on the UI thread to the preview ratio at the view's current
        // height, e.g. a 1280x720 preview and height 1920 give width 0.5625 × 1920 = 1080; the
        // ratio is height over width because the preview is shown rotated 90 degrees.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = sfv.getLayoutParams();
                int pHeight = getHeight();
                float scale = (float)perfectSize.height / perfectSize.width;
                params.width = (int)(scale * pHeight);
                params.height = pHeight;
                sfv.setLayoutParams(params);
            }
        });
        cmParams.setPreviewSize(optimalSize.width, optimalSize.height);
        Log.e("MovieRecorderView", "setPreviewSize BestSize: width:" + optimalSize.width + "...height:" + optimalSize.height);

        //不支持单独设置视频尺寸时，视频的size使用preview的size
        if (cmParams.getSupportedVideoSizes() == null || cmParams.getSupportedVideoSizes().size() == 0) {
            mWidth = optimalSize.width;
            mHeight = optimalSize.height;
        }else {
            //选择最后的size
            setVideoSize(cmParams);
        }


    }

    /**
     * Same widest-first, exact-1280x720-or-closest-ratio selection over the supported video sizes;
     * the winner is later passed to MediaRecorder.setVideoSize.
     */
    private void setVideoSize(Camera.Parameters cmParams) {
        if (camera == null) {
            return;
        }
        Camera.Size optimalSize = null;
        float minDiffPercent = 100;
        List<Camera.Size> sizes= cmParams.getSupportedVideoSizes();

        // 按宽度从大到小排序
        Collections.sort( sizes, new Comparator() {
            public int compare(  Object o1, Object o2 ){
                if( ( ( Camera.Size )o1 ).width > ( ( Camera.Size )o2 ).width ) {
                    return -1;
                }else if(( ( Camera.Size )o1 ).width ==  ( ( Camera.Size )o2 ).width ) {
                    return 0;
                }else {
                    return 1;
                }
            }
        } );


        for (Camera.Size s : sizes) {
            Logger.info("support record sizewidth--->" + s.width + "height---->" + s.height);
            if(s!=null&&s.width == 1280&&s.height == 720) {
                optimalSize = s;

                break;
            }
            float diffPercent = Math.abs(s.height / (float) s.width  - 0.5625f);
            Log.e("MovieRecorderView", "setVideoSize: width:" + s.width + "...height:" + s.height + "...tmp:" + diffPercent);
            if (diffPercent < minDiffPercent) {
                optimalSize = s;
                minDiffPercent = diffPercent;

            }
        }
        Log.e("MovieRecorderView", "setVideoSize BestSize: width:" + optimalSize.width + "...height:" + optimalSize.height);
        mWidth = optimalSize.width;
        mHeight = optimalSize.height;

    }

    /**
     * Does nothing when no camera is open. Stops preview, relocks and releases; the finally clears
     * the field even when a step throws, so a released camera is never used again.
     */
    public void releaseCamera() {
        try {
            if (camera != null) {
                if(surfaceHolder != null) {
                    // Removed so later surface events do not reach this camera; surfaceDestroyed
                    // adds it back.
                    surfaceHolder.removeCallback(surfaceCallback);
                }
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            camera = null;
        }
    }

    private boolean startRecording() throws Exception {
        // Precondition: the camera is open and previewing. unlock must come before
        // MediaRecorder.setCamera so the recorder can take the device; a null camera throws here
        // and the caller's catch releases everything.
        camera.unlock();

        //初始化MediaRecorder
        mediaRecorder = new MediaRecorder();
        Logger.debug("checkDialog", "recorder new");
        mediaRecorder.reset();
        if (camera != null) {
            mediaRecorder.setCamera(camera);
            Logger.debug("checkDialog", "recorder setCamera");
        }
        // The QUALITY_HIGH profile supplies only the bit rate and preferred encoder; the frame
        // size comes from mWidth and mHeight.
        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);

        mediaRecorder.setOnErrorListener(this);
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        Logger.debug("checkDialog", "recorder getSurface");
        //声音和图像的来源
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        Logger.debug("checkDialog", "recorder VideoSource");
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoSize(mWidth, mHeight);
        mediaRecorder.setVideoEncodingBitRate(profile.videoBitRate);
        Log.e("setVideoEncodingBitRate", profile.videoBitRate + "");
        Logger.info("OrientationHint====>" + orientationHint);
        if (!isFrontCamera()) {
            mediaRecorder.setOrientationHint(orientationHint);
        } else {
            mediaRecorder.setOrientationHint(orientationHint);
        }
        // Codec mapping: H264 and MPEG_4_SP are kept, HEVC is recorded as H264, and anything else
        // becomes MPEG_4_SP.
        int videoCodec = profile.videoCodec;
		Logger.info("default1Encoder:" + profile.videoCodec);
        switch (videoCodec) {
            //H264格式
            case MediaRecorder.VideoEncoder.H264:
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                break;
            //MPEG_4_SP格式
            case MediaRecorder.VideoEncoder.MPEG_4_SP:
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
                break;
            // HEVC改用H264
            case MediaRecorder.VideoEncoder.HEVC:
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                break;
            // 默认MPEG_4_SP
            default:
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
                break;
        }
        // If the dialog flag is set, the recorder stays unstarted, the flag is reset for next
        // time, and false tells message 110 to release the camera.
        if (!showingDialog) {
            mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
            mediaRecorder.prepare();
            Logger.debug("checkDialog", "recorder prepared");
            mediaRecorder.start();
            Logger.debug("checkDialog", "recorder start");
            recording = true; // 标记前面已经成功开启录制
            return true;
        } else {
            showingDialog = false;
        }
        return false;
    }

    public void stopRecording() {
        // Only queues message 112, so it can be called from the Timer thread or the UI thread.
        recordHandler.sendEmptyMessage(112);
    }

    public String getPhotoFilePath() {
        return photoFilePath;
    }

    /**
     * Cancels the progress timer, detaches the error listener and preview, and calls stop only if
     * a recording started, since stop on an unstarted recorder throws. The finish listener fires
     * only when result is true and stop succeeded; if stop throws, recording stays true until
     * releaseRecorder.
     */
    public void stopRecorder(boolean result) {
        /*变量还原，准备下次录制*/
        if(timer != null) {
            timer.cancel();
        }
        if (mediaRecorder != null) {
            //还原Error回调
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setPreviewDisplay(null);

            try {
                if (recording) {
                    mediaRecorder.stop();
                    recording = false;
                    if (result) {
                        if (finishListener != null)
                            finishListener.onFinish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Makes a directory named by the current milliseconds under AppConstants.VIDEO_DIR and points
     * outputFile at a same-named .mp4 inside it, e.g. time t gives VIDEO_DIR + t / t.mp4; the
     * recorder writes the file itself.
     */
    private void createOutputFile() {
        //记得判断外部SD卡的空间是否充裕，加以利用
        Long currentTime = System.currentTimeMillis();
        File file = new File(AppConstants.VIDEO_DIR + currentTime);

        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            outputFile = new File(file, currentTime + ".mp4");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets and releases the recorder, clears recording and relocks the camera that
     * startRecording unlocked, so it must run before releaseCamera, the order messages 111 and 112
     * use. mediaRecorder is nulled even when release throws.
     */
    public void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.reset();
            try {
                mediaRecorder.release();
                recording = false;
                camera.lock();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        mediaRecorder = null;
    }


    /**
     * Checked once, when recording starts; see startRecording.
     */
    public void setShowingDialog(boolean showingDialog) {
        this.showingDialog = showingDialog;
    }

    public int getmWidth() {
        return mWidth;
    }

    public int getmHeight() {
        return mHeight;
    }

    /**
     * Seconds counted by the timer, reset to 0 at each successful start.
     */
    public int getTimeCount() {
        return recordSeconds;
    }

    /**
     * The timer reads this every tick, so a change applies to a recording already running.
     */
    public void setRecordMaxTime(int recordMaxTime) {
        this.recordMaxTime = recordMaxTime;
    }

    /**
     * Null until the first recording is requested; after that, the newest file.
     */
    public File getRecordFile() {
        return outputFile;
    }

    /**
     * Called from stopRecorder on recordThread, not on the UI thread.
     */
    public interface OnRecordFinishListener {
        public void onFinish();
    }

    /**
     * Called once per second from the Timer thread with the limit and the elapsed seconds.
     */
    public interface OnRecordProgressListener {
        public void onProgress(int maxTime, int recordTime);
    }

    public void setOnRecordProgressListener(OnRecordProgressListener listener) {
        this.progressListener = listener;
    }


    /**
     * Ties the camera to the surface's lifetime when autoStart is set; with autoStart off it does
     * nothing and message 110 opens the camera instead.
     */
    private class SurfaceStateCallback implements SurfaceHolder.Callback {
        MovieRecorderView owner;

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (!owner.autoStart) {
                return;
            }
            try {
                owner.openCamera();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (!owner.autoStart) {
                return;
            }
            owner.releaseCamera();
            // releaseCamera removed this callback, so it is added back to hear the next
            // surfaceCreated and reopen the camera.
            holder.addCallback(this);
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        //防止出现异常卡死等现象 预留监听错误信息设置
        if (mr != null) {
            try {
                mr.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passed to Camera.autoFocus after each tap; the result is ignored.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    /**
     * Maps a screen point into camera area space, where -1000 to 1000 spans each axis, and returns
     * a square of coefficient × 200 units. On a 1080-wide screen x 540 gives centerX 0, so with
     * coefficient 1 left is -100 and right 100. Only left and top are clamped; right and bottom
     * are derived from them.
     */
    private Rect calculateTapArea(float x, float y, float coefficient) {
        int areaSize = Float.valueOf(coefficient * 200).intValue();

        Log.i("calculateTapArea", "areaSize--->" + areaSize);
        Log.i("calculateTapArea", "x--->" + x + ",,,y--->" + y);

        // 以屏幕中心为原点，x正方向向右，y正方向向下，xy的取值范围都是[-1000,1000]
        int centerX = (int) (x / getResolutionX() * 2000 - 1000);
        int centerY = (int) (y / getResolutionY() * 2000 - 1000);
        Log.i("calculateTapArea", "getResolution().width--->" + getResolutionX()  + ",,,,getResolution().height--->" + (getResolutionY() * 3) / 4);

        //x方向向右整个手机屏幕范围是[-1000,1000] 那么areaSize/2 就是要聚焦的大小，例如我传入坐标是10 上下就是[-5,15]
        int left = clamp(centerX - areaSize / 2, -1000, 1000);
        int top = clamp(centerY - areaSize / 2, -1000, 1000);
        // RectF是float int是整数
        int right = left + areaSize ;
        int bottom = top + areaSize;
        RectF rectF = new RectF(left, top, right,bottom);
        Log.i("calculateTapArea", "left--->" + left+",,,top--->"+top+",,,right--->"+right+",,,bottom--->"+bottom);
        Log.i("calculateTapArea", "centerX--->" + centerX+",,,centerY--->"+centerY);
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    public  int getResolutionX(){
        return DensityUtil.getScreenWidth(getContext());
    }

    public  int getResolutionY(){
        return DensityUtil.getScreenHeight(getContext());
    }

    /**
     * Returns early until setupTouchFocus has made the icon. Shows the icon centred on the tap,
     * then sets auto focus with a 200-unit focus area and a 300-unit metering area, each weight
     * 600, where the camera supports them.
     */
    public void focusAtPoint(float x, float y) {
        if (focusView == null) {
            return;
        }

        focusView.setVisibility(View.VISIBLE);

        // Cancels a hide queued by an earlier tap so it cannot hide the icon for this one early.
        uiHandler.removeCallbacks(hideFocusRunnable);

        focusView.setX(x - focusSize / 2);
        focusView.setY(y - focusSize / 2);

        // 由大到小
        ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(focusView, "scale", 2, 1).setDuration(300);
        scaleAnim.start();

        // The listener applies the animated value to scaleX and scaleY; the hide is queued 500 ms
        // after the value reaches exactly 1, the animator's end value.
        scaleAnim.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float s = (Float) animation.getAnimatedValue();
                        focusView.setScaleX(s);
                        focusView.setScaleY(s);
                        if (s == 1) {
                            // 动画结束
                            uiHandler.postDelayed(hideFocusRunnable, 500L);
                        }
                    }
                }
        );


        Rect focusRect = calculateTapArea(x, y, 1f);

        Rect meteringRect = calculateTapArea(x, y, 1.5f);

        if (camera != null) {
            final Camera.Parameters params;
            try {
                // getParameters can throw on a released camera; focusing is then skipped.
                params = camera.getParameters();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // 设置对焦模式
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            Logger.info("max focusArea:" + params.getMaxNumFocusAreas());
            if (params.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                focusAreas.add(new Camera.Area(focusRect, 600));
                params.setFocusAreas(focusAreas);
            }

            if (params.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                meteringAreas.add(new Camera.Area(meteringRect, 600));
                params.setMeteringAreas(meteringAreas);
            }

            if (this.camera != null) {
                try {
                    // Pending focus is cancelled before the new areas are applied, then a fresh
                    // autoFocus starts with this view as the callback; failures are logged and
                    // ignored.
                    this.camera.cancelAutoFocus();
                    this.camera.setParameters(params);
                    this.camera.autoFocus(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        Logger.info("scaleFactor=====>" + detector.getScaleFactor());
        // A factor of 1.05 becomes a zoom step of 0.05; factors below 1 zoom out.
        setZoom(detector.getScaleFactor()-1.0f);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    private ScaleGestureDetector scaleDetector;

    /**
     * 聚焦视图消失的Runnable
     */
    Runnable hideFocusRunnable = new Runnable() {
        // Queued after the focus animation ends and cancelled by the next tap.
        @Override
        public void run() {
            focusView.setVisibility(View.GONE);
        }
    };

    /**
     * State for the hand-made double-tap check in setupTouchFocus; all three are reset after a
     * double tap.
     */
    private int tapCount = 0;

    private long firstTapTime = 0;

    private long secondTapTime = 0;

    /**
     * dp转像素
     * */
    private int dpToPx(int dp) {
        // Adds 0.5 before truncating, which rounds to nearest; e.g. 60 dp at density 2.625 is
        // 157.5, plus 0.5 gives 158.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private int clamp(int x, int min, int max) {
        // Limits x to the range min to max; calculateTapArea passes -1000 and 1000.
        if (x > max) {
            return max;
        }

        if (x < min) {
            return min;
        }

        return x;
    }
}
