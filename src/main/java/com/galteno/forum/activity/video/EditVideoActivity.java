/*
 * Lets the user choose a time window of a picked video and writes it out as a new clip. On start,
 * a pool thread reads the video's thumbnail to learn its width and height. The UI thread then
 * sizes the player, sets up the two-sided seek bar and builds a horizontal strip of frame
 * thumbnails; the strip's scroll offset under the bar's left handle gives the clip start. Commit
 * trims the video with FFmpeg on a new thread. Forum sources other than the camera, when not
 * called from JS, also get a transcode, and that result goes back through the static handler;
 * other callers get bus events and either return to the JS caller or open PaiPublishActivity.
 * startPosition, endPosition, scrolling and the frames list are shared by the UI thread, the
 * executor and the crop thread.
 */
package com.galteno.forum.activity.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.Pai.PaiPublishActivity;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.event.js.UploadOptionsEvent;
import com.galteno.forum.event.video.VideoCropEvent;
import com.galteno.forum.entity.js.JsUploadOptions;
import com.galteno.forum.entity.photo.FileEntity;
import com.galteno.forum.entity.video.VideoImageEntity;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.BitmapUtil;
import com.galteno.forum.util.FileUtil;
import com.galteno.forum.util.FileUtil2;
import com.galteno.forum.video.edit.TwoSideSeekBar;
import com.galteno.forum.wedgit.listVideo.widget.TextureVideoView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handles clicks for both the commit button and the close area; both listeners are attached only
 * after the video size is known, so neither responds while the first progress dialog is showing.
 */
public class EditVideoActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.video_view)
    TextureVideoView videoView;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.seek_bar)
    TwoSideSeekBar seekBar;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private LinearLayoutManager layoutManager;

    /**
     * Pixel x positions of the seek bar's left and right handles, as reported by onRangeChanged;
     * startPosition is also the x coordinate used to find the strip item under the left handle.
     */
    private float startPosition, endPosition = 0;

    private FileEntity videoFile;
    /**
     * outputDir is chosen inside crop and read again from the transcode success callback;
     * videoName is the video's file name with ".mp4" removed and prefixes every thumbnail file
     * name.
     */
    private String outputDir, videoName;
    /**
     * Static, so it is shared by every instance and holds the handler of the most recently created
     * one; it is created in initViewsAndData and its pending messages are cleared in onDestroy.
     */
    private static Handler handler;
    private ProgressDialog progressDialog;
    private String fromSource;
    /**
     * Copied unchanged into the VideoCropEvent on the compress path; -1 when the intent has no
     * ADD_POSITION extra.
     */
    private int addPosition;
    /**
     * Set by the scroll listener while the strip moves and cleared when it settles;
     * onBindViewHolder and the queued thumbnail tasks skip frame extraction while it is true, and
     * onDestroy sets it so tasks that have not started do nothing.
     */
    private boolean scrolling = false;
    /**
     * Thumbnail width and height in pixels, written on a pool thread in loadVideoSize before any
     * UI setup runs, then used for the player layout, the transcode size and the result's extras.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    //处理视频帧
    private ExecutorService executor = Executors.newFixedThreadPool(12);
    private VideoFrameAdapter frameAdapter;
    /**
     * One entity per strip item, each pointing at VIDEO_FRAME_DIR + videoName + "_" + index +
     * ".jpeg"; its async flag means extraction was started or the file already exists.
     */
    private List<VideoImageEntity> frames;

    private boolean isFromJs = false;//是否是通过Js调用的本压缩
    /**
     * Read only when isFromJs is true: it supplies the maximum duration to the seek bar and is
     * forwarded inside UploadOptionsEvent.
     */
    private JsUploadOptions uploadOptions;
    private String jsCallbackName = null;
    private String webViewTag = null;

    /**
     * Reads the launch extras and finishes at once if no video entity was passed; otherwise it
     * shows the progress dialog through loadVideoSize, which completes the UI setup later.
     */
    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_video);
        ButterKnife.bind(this);
        // Created before any background work, so frame tasks and the compress success path have a
        // handler to post to.
        handler = new ActivityHandler(this);
        // Removes the toolbar's default start and end content insets so the custom title bar can
        // use the full width.
        toolbar.setContentInsetsAbsolute(0,0);

        videoFile = getIntent().getParcelableExtra("video");
        fromSource =  getIntent().getStringExtra("FROM_FORUM");
        addPosition =  getIntent().getIntExtra("ADD_POSITION", -1);

        isFromJs = getIntent().getBooleanExtra("ISFROMJS",false);
        uploadOptions = (JsUploadOptions) getIntent().getSerializableExtra("JsUploadOptions");
        jsCallbackName = getIntent().getStringExtra("JSCALLBACKNAME");
        webViewTag = getIntent().getStringExtra("WEBVIEW_TAG");
        // Used only on the JS return path, where it is sent inside UploadOptionsEvent; defaults to
        // 0.
        jsType = getIntent().getIntExtra("JSTYPE", 0);

        if(videoFile == null){
            finish();
            return;
        }
        Logger.debug("file path====>"+videoFile.getPath());
        // The same dialog is reused by loadVideoSize and crop.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(context);
        }
        loadVideoSize();
    }
    private int jsType;
    @Override
    protected void initPreOnCreate() {
        // Turns off the base class status bar setting and puts the status bar into dark mode.
        setBarStatus(false);

        com.samluys.statusbar.StatusBarUtil.setDarkMode(this);
    }
    //获取视频封面图以得到视频宽高，然后初始化界面
    private void loadVideoSize() {
        // The dialog cannot be cancelled and stays up until the UI-thread block below has
        // finished, so the controls get no input before the video size is known.
        progressDialog.setTitle("正在处理视频...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Width and height come from the media store thumbnail for this video id, not from
                // the file's own metadata.
                Bitmap mBitmap = BitmapUtil.getVideoThumbnail(getContentResolver(),videoFile.getVideoId());
                videoWidth = mBitmap.getWidth();
                videoHeight = mBitmap.getHeight();
                // View work goes back to the UI thread. initVideoSize must run before
                // initFrameList because it sets videoName, which the frame file names use.
                // initSeekBar also runs before the strip is built, because the adapter reads the
                // bar's duration per grid and item size.
                EditVideoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initVideoSize();//根据视频宽高设置播放区域
                        initSeekBar();//初始化拖动条
                        initFrameList();//初始化帧缩略图列表
                        btnCommit.setOnClickListener(EditVideoActivity.this);
                        rlFinish.setOnClickListener(EditVideoActivity.this);
                        progressDialog.dismiss();
                    }
                });
            }
        });

    }
    //根据视频宽高计算播放区域大小并开始播放
    private int thumbWidth,thumbHeight;
    /**
     * Finds the largest player size that keeps the video's aspect ratio inside the screen height
     * left after the status bar, a 50dp bar and the 95dp seek area, then starts playback. Example:
     * a 1080x1920 screen, 60px status bar and density 3 give maxHeight 1920-60-150-285 = 1425.
     */
    private void initVideoSize() {
        // replace removes every ".mp4" occurrence only, so any other extension stays part of
        // videoName.
        videoName = new File(videoFile.getPath()).getName().replace(".mp4", "");

        Logger.info("initVideoSize","video_name==>"+videoName);
        Logger.debug("width====>"+videoView.getWidth()+"height====>"+videoView.getHeight());

        int screenHeight = DensityUtil.getScreenHeight(this);
        int statusBarHeight = DensityUtil.getStatusBarHeight(this);
        int navigationBarHeight = DensityUtil.dp2px(context,50);
        int seekBarHeigth = DensityUtil.dp2px(context,95);
        int maxHeight =  screenHeight-statusBarHeight-navigationBarHeight-seekBarHeigth;
        Logger.debug("maxHeight=====>"+maxHeight);

        //生成的缩率图宽高
        thumbWidth = DensityUtil.dp2px(this, 100);
        // Keeps thumbHeight no larger than thumbWidth: with a 300px width and a 720x1280 video the
        // height is 533, and the swap gives 533x300.
        thumbHeight = (int) (thumbWidth * ((float) videoHeight / (float) videoWidth));
        if(thumbHeight > thumbWidth){
            int tempHeight = thumbHeight;
            thumbHeight = thumbWidth;
            thumbWidth = tempHeight;
        }
        Logger.debug("thumbWidth===>"+thumbWidth+"thumbHeight===>"+thumbHeight);

        int screenW = DensityUtil.getScreenWidth(this);
        Log.d("video","width====>"+videoWidth +"height======>"+videoHeight);
        FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) videoView.getLayoutParams();
        // Compares aspect ratios: a video taller, relative to its width, than the free area is
        // fitted by height, otherwise by full screen width. With the 1425x1080 area above,
        // 720x1280 (1.78 > 1.32) becomes 801x1425, and 1280x720 (0.5625) becomes 1080x607.
        if((float) videoHeight / (float) videoWidth > (float) maxHeight / (float) screenW){
            layoutParams.height = maxHeight;
            layoutParams.width = (int) ((float) maxHeight*((float)videoWidth / (float)videoHeight));
        }else{
            layoutParams.width = screenW;
            layoutParams.height = (int) ((float)screenW * ((float)videoHeight/(float)videoWidth));
        }
        Log.d("video","targetWidth=====>"+layoutParams.width+"targetHeight======>"+layoutParams.height);
        videoView.setLayoutParams(layoutParams);
        videoView.setVideoPath(videoFile.getPath());
        videoView.start();
    }
    //初始化帧缩略图列表，并设置RecyclerView
    private void initFrameList() {
        // Item count matches getItemCount; each entity holds only a target path, and the image is
        // made later, when the item is bound.
        frames = new ArrayList<VideoImageEntity>();


        // The directory must exist before pool threads save frames into it; onDestroy deletes it
        // again as a whole.
        File file = new File(AppConstants.VIDEO_FRAME_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        DensityUtil.refreshDirectory(AppConstants.VIDEO_FRAME_DIR);


        // The video duration is compared with the seek bar's default total times 1000, and
        // durationPerGrid is divided straight into it. Example: a duration of 60000 with 1000 per
        // grid gives 60 + 2 = 62 items; a video at or under the default total always gets 12.
        if (videoFile.getDuration() > seekBar.getmDefaultTotalDuration() * 1000) {//视频长度大于默认总时长
            int imageCount = (int) (videoFile.getDuration() / seekBar.getDurationPerGrid() + 2);
            for (int i = 0; i < imageCount; i++) {
                frames.add(new VideoImageEntity(AppConstants.VIDEO_FRAME_DIR + videoName + "_"+i + ".jpeg"));
            }
        } else {
            int imageCount = 12;
            for (int i = 0; i < imageCount; i++) {
                frames.add(new VideoImageEntity(AppConstants.VIDEO_FRAME_DIR + videoName + "_"+i + ".jpeg"));
            }
        }

        frameAdapter = new VideoFrameAdapter();
        recyclerView.setAdapter(frameAdapter);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Scrolling moves the strip under the fixed handles, so when it settles the start time is
        // recomputed and playback restarts from it. notifyDataSetChanged rebinds the items, so
        // thumbnails skipped during the scroll are queued now.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //RecyclerView的滑动监听
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //空闲状态时触发
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动停止后从当前选中的时间重新播放

                    scrolling = false;
                    videoView.playFrom(getCurrentTime(startPosition, endPosition));
                    seekBar.resetProgress();
                    frameAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll callback sets the flag, which stops new frame extraction until the
                // IDLE state clears it.
                super.onScrolled(recyclerView, dx, dy);
                //正在拖动状态时不允许懒加载
                scrolling = true;
            }
        });

        frameAdapter.notifyDataSetChanged();
    }

    //初始化拖动配置
    private void initSeekBar() {
        //起始位置默认为左边30dp
        startPosition = DensityUtil.dp2px(this, 30);
        // JS callers also cap the selectable length with the maximum duration from their options.
        // Both calls pass the duration divided by 1000 and truncated, so 45500 becomes 45.
        if(isFromJs){
            seekBar.setTotalAndMaxDuration((int) (videoFile.getDuration() / 1000),uploadOptions.getVideoMaxDuration());
        }else{
            seekBar.setTotalDuration((int) (videoFile.getDuration() / 1000));
        }

        // Handle moves restart playback from the new start. Pause and play requests from the bar
        // are mapped onto the player, and play always restarts from the selected start, not from
        // the paused position.
        seekBar.setOnVideoStateChangeListener(new TwoSideSeekBar.OnVideoStateChangeListener() {
            @Override
            public void onRangeChanged(float left, float right) {
                startPosition = left;
                endPosition = right;
                //记录位置并从对应时间播放
                videoView.playFrom(getCurrentTime(startPosition, endPosition));
            }

            @Override
            public void onRequestPause() {
                //正在播放时暂停
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            }

            @Override
            public void onRequestPlay() {
                //从当前选中的时间播放
                videoView.playFrom(getCurrentTime(startPosition, endPosition));

            }
        });
    }

    //获取所选时长的第一帧的时间（列表前有一个空白item，所以位置要减1）
    private int getCurrentTime(float startPosition, float endPosition) {
        // Finds the strip item under the left handle's x, halfway down the list, and multiplies
        // its adapter index minus one by the duration per grid; endPosition is not used. Example:
        // item 4 with 1000 per grid gives 3000. Over item 0 the result is negative, and crop
        // clamps that to 0.
        int currentPosition = recyclerView.getChildAdapterPosition(recyclerView.findChildViewUnder(startPosition, recyclerView.getHeight() / 2f)) - 1;
        Log.d("currentTime", "currentTime====>" + seekBar.getDurationPerGrid() * currentPosition);
        return (currentPosition * seekBar.getDurationPerGrid());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Commit shuts the pool down before cropping, so onBindViewHolder, which checks
            // isShutdown, queues no more frame tasks; tasks already queued still run.
            case R.id.btn_commit:
                //关闭线程池
                executor.shutdown();
                Logger.debug("currentTime====>"+getCurrentTime(startPosition, endPosition)+"current length===>"+ seekBar.getCropTime());
                crop();
                break;

            case R.id.rl_finish:
                finish();

                break;
        }
    }

    /**
     * Stops the seek bar and the player, then runs the trim on its own thread, which also reads
     * startPosition and the strip position. Forum sources other than from_camera, when not called
     * from JS, get trim plus transcode into an output directory; every other case is trimmed only,
     * into VIDEO_CROP_DIR.
     */
    public void crop() {
        seekBar.stopProgress();
        videoView.stopPlayback();
        if(progressDialog == null)
            progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("正在处理视频...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                try{
                    // A negative value from the leading item is clamped to 0 before being passed
                    // to trimVideo.
                    long startTime = getCurrentTime(startPosition, endPosition);
                    if (startTime<0) {
                        startTime = 0;
                    }
                    // The selected length from the seek bar, passed to trimVideo as the duration
                    // after startTime.
                    long cropTime = seekBar.getCropTime();
                    Log.d("crop","startTime======>"+startTime+"cropTime=====>"+cropTime);
                    ApplicationInfo ai = getApplicationInfo();
                    File homeDir = new File(ai.dataDir);
                    // FfmpegController gets the app's private data directory as its home
                    // directory.
                    final org.ffmpeg.android.FfmpegController ffmpeg = new org.ffmpeg.android.FfmpegController(EditVideoActivity.this, homeDir);

                    File saveDir = new File(AppConstants.VIDEO_CROP_DIR);
                    if (!saveDir.exists()) {
                        saveDir.mkdirs();
                    }

                    // A non-empty fromSource that is not from_camera, outside JS, takes the
                    // transcode step. "from_edit_info" writes into EDIT_INFO_VIDEO_DIR and every
                    // other source into VIDEO_OUTPUT_DIR.
                    if (!StringUtils.isEmpty(fromSource)&&!isFromJs&&!"from_camera".equals(fromSource)){//剪切后压缩
                        if("from_edit_info".equals(fromSource)){
                            outputDir = AppConstants.EDIT_INFO_VIDEO_DIR;
                        }else{
                            outputDir = AppConstants.VIDEO_OUTPUT_DIR;
                        }
                        DensityUtil.prepareDir(outputDir);

                        // Each name makes its own currentTimeMillis call, so the two suffixes can
                        // differ. The temp file holds the trimmed cut and is deleted after a
                        // successful transcode.
                        final String tempPath = outputDir+"temp_"+System.currentTimeMillis() + "comp.mp4";
                        final String cropPath = outputDir+"crop_"+System.currentTimeMillis() + "comp.mp4";//最后压缩后的视频路径
                        ffmpeg.trimVideo(videoFile.getPath(), tempPath, startTime, cropTime, new org.ffmpeg.android.ShellUtils.ShellCallback() {

                            @Override
                            public void shellOut(String shellLine) {
                            }

                            @Override
                            public void processComplete(int waitFor) {//剪切好视频后调用此方法
                                // On this path success is judged only by whether the temp file
                                // exists; if it does not, the dialog closes with a failure toast.
                                File targetFile = new File(tempPath);
                                if(targetFile.exists()){
                                    //视频压缩
                                    PLShortVideoTranscoder mShortVideoTranscoder = new PLShortVideoTranscoder(getApplicationContext(), tempPath, cropPath);
                                    PLMediaFile mediaFile = new PLMediaFile(tempPath);
                                    int targetW = videoWidth;
                                    int targetH = videoHeight;
                                    // For rotation 90 or 270 the target size is swapped:
                                    // videoWidth 1280 and videoHeight 720 with rotation 90 are
                                    // transcoded at 720x1280.
                                    if(mediaFile.getVideoRotation() == 90 || mediaFile.getVideoRotation() == 270){//宽高取反
                                        targetW = videoHeight;
                                        targetH = videoWidth;
                                    }

                                    int videoBitrate = mediaFile.getVideoBitrate();

                                    int dstBitrate = BitmapUtil.calcBitrate(videoBitrate);
                                    // The target bitrate comes from the trimmed file's own bitrate
                                    // through BitmapUtil.calcBitrate.
                                    mShortVideoTranscoder.transcode(targetW,targetH , dstBitrate, new PLVideoSaveListener() {
                                        @Override
                                        public void onSaveVideoSuccess(String outputFile) {

                                            File file = new File(outputDir);
                                            if (!file.exists()) {
                                                try{
                                                    file.mkdirs();
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                            //压缩好视频后调用此方法
                                            EditVideoActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressDialog.dismiss();
                                                }
                                            });

                                            String path = cropPath;
                                            if (!path.startsWith("file://")) {
                                                path = "file://" + path;
                                            }
                                            // The temp trim is removed only here, on success; a
                                            // failed transcode leaves it in outputDir.
                                            File deleteFile = new File(tempPath);
                                            if (deleteFile.exists()){
                                                deleteFile.delete();
                                            }
                                            Logger.info("压缩结束后视频地址====>"+cropPath);
                                            MyApplication.getmSeletedImg().add(path);
                                            VideoCropEvent event = new VideoCropEvent();
                                            event.setPath(cropPath);
                                            event.setPosition(addPosition);
                                            event.setWidth(videoWidth);
                                            event.setHeight(videoHeight);
                                            event.setVideoId(videoFile.getVideoId());
                                            // The event is not posted on the bus from inside this
                                            // callback: it goes through the static handler, whose
                                            // ActivityHandler posts it and finishes the activity.
                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = event;
                                            handler.sendMessage(msg);

                                        }

                                        @Override
                                        public void onSaveVideoFailed(final int errorCode) {
                                            // On failure the dialog is closed and a toast is
                                            // shown; the activity stays open so the user can try
                                            // again.
                                            EditVideoActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressDialog.dismiss();
                                                    Toast.makeText(context,"视频压缩失败",Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onProgressUpdate(float percentage) {
                                        }

                                        @Override
                                        public void onSaveVideoCanceled() {
                                        }
                                    });
                                }else{
                                    EditVideoActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                            Toast.makeText(context,"处理失败",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                            }
                        });
                    }else {//仅剪切
                        // Trim-only output always goes into VIDEO_CROP_DIR, named crop_ plus the
                        // current milliseconds.
                        final String targetFilePaht = AppConstants.VIDEO_CROP_DIR + "crop_" +System.currentTimeMillis() + ".mp4";//最后剪切后的视频路径
                        ffmpeg.trimVideo(videoFile.getPath(),targetFilePaht , startTime, cropTime, new org.ffmpeg.android.ShellUtils.ShellCallback() {

                            @Override
                            public void shellOut(String shellLine) {
                                Log.d("shellout", "shellLine====>"+shellLine);
                            }

                            @Override
                            public void processComplete(final int waitFor) {

                                // The dismiss is posted before the result is checked, so the
                                // dialog closes on both success and failure; on failure
                                // showCropFailed then dismisses it a second time.
                                DensityUtil.refreshDirectory(AppConstants.VIDEO_CROP_DIR);
                                //剪切好视频后调用此方法
                                EditVideoActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                    }
                                });

                                // Fails when FFmpeg's exit code is non-zero or no output file was
                                // written.
                                if (waitFor != 0 || !new File(targetFilePaht).exists()) {
                                    showCropFailed();
                                    return;
                                }

                                Logger.debug("bitmap width====>"+videoWidth+"height===>"+videoHeight);
                                Logger.debug("targetFilePaht===>"+targetFilePaht);

                                // JS callers get an UploadOptionsEvent carrying the output path
                                // and an empty VideoCropEvent; both are posted on the bus, and the
                                // activity then finishes.
                                if(isFromJs){
                                    MyApplication.getBus().post(new UploadOptionsEvent(
                                            jsType,jsCallbackName,
                                            webViewTag,uploadOptions,targetFilePaht));
                                    MyApplication.getBus().post(new VideoCropEvent());
                                }else{//非通过js调用本压缩方法
                                    MyApplication.getBus().post(new VideoCropEvent());
                                    // Callers outside JS get the empty event and a new
                                    // PaiPublishActivity; the activity then finishes.
                                    Intent intent = new Intent(context, PaiPublishActivity.class);

                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    // Copies every extra this activity was started with, such as
                                    // FROM_FORUM and ADD_POSITION, so the publish screen sees the
                                    // same launch data. The keys put below override any of the
                                    // same name.
                                    if(getIntent().getExtras() != null){
                                        intent.putExtras(getIntent().getExtras());
                                    }

                                    intent.putExtra("VIDEO_PATH",targetFilePaht);
                                    intent.putExtra("width",videoWidth);
                                    intent.putExtra("height",videoHeight);
                                    intent.putExtra("need_start_photo_select_activity", false);
                                    context.startActivity(intent);
                                }
                                finish();
                            }
                        });
                    }
                }catch (IOException e) {
                    // The same handling applies to any exception raised while setting up or
                    // starting the trim: the dialog closes and a generic failure toast is shown.
                    e.printStackTrace();
                    showCropFailed();
                }catch (Exception e) {
                    e.printStackTrace();
                    showCropFailed();
                }

            }
        });
        t.start();
    }

    private void showCropFailed() {
        // Posts to the UI thread, so the worker thread and FFmpeg callbacks can call it directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                Toast.makeText(context, "处理失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Setting scrolling first makes queued frame tasks skip their work. Teardown then stops
        // playback, deletes the whole thumbnail directory, releases the seek bar and interrupts
        // the pool. It also drops every pending handler message, including a crop result that has
        // not been delivered yet.
        super.onDestroy();
        scrolling = true;
        if(videoView!=null)
            videoView.stopPlayback();
        FileUtil2.deleteFile(new File(AppConstants.VIDEO_FRAME_DIR));
        if (seekBar!=null) {
            seekBar.release();
        }
        if(executor!=null)
            executor.shutdownNow();
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the activity weakly, so pending messages do not keep it alive. dispatchMessage is
     * overridden instead of handleMessage, and super runs first, so posted Runnables still run;
     * message 1 carries a VideoCropEvent, which is posted on the bus before the activity finishes.
     */
    private static class ActivityHandler extends Handler{

        private WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                VideoCropEvent event = (VideoCropEvent) msg.obj;
                MyApplication.getBus().post(event);
                activityRef.get().finish();
            }
        }
    }

    /**
     * Each item of the strip is sized to one seek bar grid and extracts its frame lazily on the
     * pool. The frame is saved as a JPEG, then that item is refreshed.
     */
    class VideoFrameAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FrameViewHolder(LayoutInflater.from(context).inflate(R.layout.item_edit_video, parent, false));

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

            FrameViewHolder frameViewHolder = (FrameViewHolder) holder;
            frameViewHolder.thumbView.setLayoutParams(new LinearLayout.LayoutParams(seekBar.getSingleWidth(),seekBar.getSingleHeight()));
            final VideoImageEntity imageEntity = frames.get(position);
            // The image is requested on every bind. When the file does not exist yet, the
            // background task later calls notifyItemChanged, which binds the item again and loads
            // the saved file.
            com.wangjing.imageloader.ImageLoader.loadImage(frameViewHolder.thumbView,"file://"+imageEntity.getImagePath(),seekBar.getSingleWidth(),seekBar.getSingleHeight());

            // An existing file marks the entity async, so no extraction is queued for it again.
            if((!TextUtils.isEmpty(imageEntity.getImagePath()))&&(new File(imageEntity.getImagePath())).exists()){
                Log.e("onBindViewHolder","position=>"+position+"图片存在");
                imageEntity.setAsync(true);
            }else{
                Log.e("onBindViewHolder","position=>"+position+"图片不存在");
                //当不是正在异步加载缩略图 并且 线程池没有关闭 并且 recyclerView不在滚动时才去加载
                if (!imageEntity.isAsync() && !executor.isShutdown() && !scrolling) {
                    executor.execute(new Runnable() {
                        //开启线程，去加载缩略图
                        @Override
                        public void run() {
                            // scrolling is checked again inside the task because the strip may
                            // have started moving while the task waited in the queue. A skipped
                            // task leaves async false, so a later bind can queue it again.
                            if(!scrolling){
                                imageEntity.setAsync(true);
                                MediaMetadataRetriever retriever = null;
                                try {
                                    Log.e("doInBackground",position+"--start==>"+System.currentTimeMillis());
                                    retriever = new MediaMetadataRetriever();
                                    //设置视频文件路径
                                    retriever.setDataSource(videoFile.getPath());
                                    //获取对应时间的帧图片
                                    Bitmap bitmap = null;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                                        // The frame time is position times durationPerGrid, times
                                        // 1000 for microseconds: item 5 with 1000 per grid reads
                                        // the sync frame closest to 5,000,000. On Android 8.1 and
                                        // later the frame comes back already scaled to fit
                                        // 100x100.
                                        bitmap = retriever.getScaledFrameAtTime(position * seekBar.getDurationPerGrid() * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 100, 100);
                                    } else {
                                        bitmap = retriever.getFrameAtTime(position * seekBar.getDurationPerGrid() * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                    }
                                    if(bitmap != null){
                                        // The scale aims the saved image at twice the grid width:
                                        // a 100px grid and a 320px frame give 0.625, so a 200px
                                        // wide image.
                                        float scale = (seekBar.getSingleWidth()*2)/(float)bitmap.getWidth();
                                        bitmap = FileUtil.scaleBitmap(bitmap,scale,bitmap.getWidth(),bitmap.getHeight());
                                        boolean isSave = FileUtil.saveBitmap(bitmap,AppConstants.VIDEO_FRAME_DIR,videoName+"_"+position + ".jpeg");
                                        if(bitmap != null && !bitmap.isRecycled()){
                                            bitmap.recycle();
                                        }
                                        if(isSave){
                                            // notifyItemChanged must run on the UI thread, so it
                                            // is posted through the handler. The rebind finds the
                                            // saved file and marks the entity async.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    frameAdapter.notifyItemChanged(position);
                                                }
                                            });
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // The retriever is released in every case, including when
                                    // setDataSource or frame extraction throws.
                                    if (retriever != null) {
                                        try {
                                            retriever.release();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // Must return the same count as the list built in initFrameList, because
            // onBindViewHolder reads frames by position.
            if (videoFile.getDuration() > seekBar.getmDefaultTotalDuration() * 1000) {
                return (int) (videoFile.getDuration() / seekBar.getDurationPerGrid() + 2);

            } else {
                return 12;
            }

        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);

        }

        class FrameViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView thumbView;

            public FrameViewHolder(View itemView) {
                super(itemView);
                thumbView = itemView.findViewById(R.id.sdv_crop);
            }
        }
    }
}
