/*
 * Records a voice clip of up to 60 seconds while the user holds a button, shows it as a playback
 * bar whose width grows with its length, and lets the user play or delete it. Pressing the button
 * starts a VoiceRecorder and a once-per-second task on timerHandler. Releasing after three
 * seconds, or reaching the 60-second limit, leads to finishRecording, which saves the clip
 * directly or, when a clip already exists, goes through the confirmOverwrite dialog. Saved clips
 * are stored in PreferenceHelper under "audio_record_path" and "audio_record_time", which initData
 * and playRecording read back, and each save starts UpLoadService with type 6. The fields
 * recorder, recordSeconds, recordPath and currentAudioPath carry state between the touch
 * callbacks, the timer and the dialog listeners.
 */
package com.galteno.forum.activity.My;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.util.VoiceRecorder;
import com.wangjing.dbhelper.manager.UserDataManager;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.utilslibrary.PreferenceHelper;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.event.profile.RecordEvent;
import com.galteno.forum.entity.my.AudioInfoEntity;
import com.galteno.forum.service.UpLoadService;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageLoadUtil;
import com.galteno.forum.util.PermissionUtil;
import com.galteno.forum.util.StringUtil;
import com.galteno.forum.wedgit.ConfirmDialog;

import java.io.File;
import java.io.IOException;

/**
 * 录制声音
 */
public class RecordAudioActivity extends BaseActivity {

    // 计时相关
    private Runnable timerTask;
    /**
     * Set to 1 on press and raised by one each second by timerTask; it is the duration that is
     * displayed, stored and used to size the bar.
     */
    private int recordSeconds = 0;  // 录音用了多少秒
    /**
     * Each message from timerTask refreshes tv_second. This handler is also passed to every new
     * VoiceRecorder created on press.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tv_second.setText(String.valueOf(recordSeconds) + "''");
            // 录满60秒自动结束
            if (recordSeconds > 59) {
                // Counting starts at 1 and gains one per tick, so the value reaches 60 after 59
                // ticks, roughly 59 seconds after the press. Stopping the animation and timer here
                // ends the recording without the user lifting a finger.
                recordAnim.stop();
                // Removing timerTask stops it from reposting itself, so no further messages arrive
                // after the limit.
                timerHandler.removeCallbacks(timerTask);
                finishRecording();
            }
            super.handleMessage(msg);
        }
    };

    @BindView(R.id.btn_record)
    Button btn_record;      // 录音按钮
    @BindView(R.id.ll_delete)
    LinearLayout ll_delete; // 删除录音
    @BindView(R.id.tv_description)
    TextView tv_description;    // 描述
    @BindView(R.id.ll_yuyintiao)
    LinearLayout ll_yuyintiao;  // 播放语音的按钮
    @BindView(R.id.tv_yuyin_time)
    TextView tv_yuyin_time; // 声音时长
    @BindView(R.id.btn_play_anim)
    Button btn_play_anim;   // 播放语音的动画按钮
    @BindView(R.id.rl_finish)
    LinearLayout rl_finish; // 完成
    @BindView(R.id.img_head)
    SimpleDraweeView img_head;  // 用户头像
    @BindView(R.id.tv_text_time)
    TextView tv_text_time;  // 录音时长 "0s/60s"
    @BindView(R.id.tv_tips)
    TextView tv_tips;   // 顶部的提示文字
    @BindView(R.id.ll_time)
    LinearLayout ll_time;   // 录音时间
    @BindView(R.id.tv_second)
    TextView tv_second;     // 录音时间的秒数


    /**
     * Comes from the "audio" intent extra and may be null; a non-empty URL in it counts as an
     * existing recording.
     */
    private AudioInfoEntity audioInfo;

    private AnimationDrawable recordAnim;   // 录音动画
    private AnimationDrawable playAnim; // 播放动画
    /**
     * Set to true only after the permission check passes; on a short release it decides between
     * the "too short" toast and the permission toast.
     */
    private boolean recording;  // 是否正在录音
    private ConfirmDialog dialog;

    /**
     * Press time in milliseconds, compared with the release time against 3000 to separate short
     * presses from finished recordings.
     */
    private long startTime; // 开始录音的时间
    private VoiceRecorder recorder;     // 录音器

    /**
     * Path of the kept recording; the overwrite dialog's buttons reuse it for the previous file
     * and for the new temporary file.
     */
    private String recordPath;  // 录音的路径


    private MediaPlayer player;
    /**
     * The clip the bar currently plays, either a local path or a URL; when it is empty or null,
     * finishRecording treats the next recording as the first and saves it without asking.
     */
    private String currentAudioPath;    // 当前的路径


    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_record_audio);
        setSlidrCanBack();
        // Binding must happen before initData and setRecordTouchListener, because both touch the
        // bound views.
        ButterKnife.bind(this);
        initData();
        setRecordTouchListener();
    }

    /**
     * 初始化录音信息和界面
     */
    private void initData() {
        UserDataEntity userDataEntity = UserDataManager.getInstance().getUserData();
        btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
        dialog = new ConfirmDialog(this);

        // When the extra is absent, only the stored preferences decide what is shown.
        audioInfo = (AudioInfoEntity) getIntent().getSerializableExtra("audio");
        if (audioInfo != null)
            tv_tips.setText(audioInfo.getTxt());
        if (userDataEntity != null)
            ImageLoadUtil.loadImage(img_head, Uri.parse(userDataEntity.getFaceurl()));
        // A non-empty URL from the intent takes priority over any local path in preferences and
        // replaces the stored path and duration.
        if (audioInfo == null || StringUtil.isEmpty(audioInfo.getUrl())) { // 没有网络录音
            recordPath = PreferenceHelper.getInstance().getString("audio_record_path", "");
            if (!StringUtil.isEmpty(recordPath)) { // 路径不为空
                File file = new File(recordPath);
                // A stored path whose file is gone falls back to the empty state, although the
                // preference value itself is left unchanged.
                if (!file.exists()) {
                    tv_description.setVisibility(View.VISIBLE);
                    ll_yuyintiao.setVisibility(View.GONE);
                    ll_delete.setVisibility(View.GONE);
                } else {
                    tv_description.setVisibility(View.GONE);
                    ll_yuyintiao.setVisibility(View.VISIBLE);
                    // Both width and label use the stored duration with a default of 0; for 0,
                    // updateVoiceWidth gives 78dp + (0 − 1) × 2dp = 76dp.
                    updateVoiceWidth(PreferenceHelper.getInstance().getInt("audio_record_time", 0));
                    tv_yuyin_time.setText("" + PreferenceHelper.getInstance().getInt("audio_record_time", 0) + "''");
                    ll_delete.setVisibility(View.VISIBLE);
                    currentAudioPath = recordPath;
                }
            } else {
                tv_description.setVisibility(View.VISIBLE);
                ll_yuyintiao.setVisibility(View.GONE);
                ll_delete.setVisibility(View.GONE);
            }
        } else { // 之前有录音
            recordPath = audioInfo.getUrl();
            PreferenceHelper.getInstance().putString("audio_record_path", audioInfo.getUrl());
            PreferenceHelper.getInstance().putInt("audio_record_time", audioInfo.getAttach_time());
            tv_description.setVisibility(View.GONE);
            ll_yuyintiao.setVisibility(View.VISIBLE);
            currentAudioPath = recordPath;
            updateVoiceWidth(audioInfo.getAttach_time());
            ll_delete.setVisibility(View.VISIBLE);
            tv_yuyin_time.setText("" + audioInfo.getAttach_time() + "''");
        }
    }


    /**
     * 设置录音按钮的按下、抬起处理
     */
    private void setRecordTouchListener() {
        btn_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The press time is taken before the permission check, so every press has
                        // a time for the release branch to compare against.
                        startTime = System.currentTimeMillis();
                        // A fresh recorder is made on each press, replacing the one from any
                        // earlier press.
                        recorder = new VoiceRecorder(timerHandler);
                        // 检查录音权限
                        if (!PermissionUtil.checkRecordAudioPermission(RecordAudioActivity.this)) {
                            recording = false;
                            return false;
                        }
                        btn_record.setBackgroundResource(R.drawable.record_audio_anim);
                        recordAnim = (AnimationDrawable) btn_record.getBackground();
                        recording = true;
                        // Starting at 1 makes the label read 1'' at once rather than 0''.
                        recordSeconds = 1;
                        recordAnim.start();
                        ll_time.setVisibility(View.VISIBLE);
                        tv_text_time.setVisibility(View.GONE);
                        tv_second.setText(recordSeconds + "''");
                        try {
                            // The file name is the current time in milliseconds, so each press
                            // writes a separate file.
                            recorder.startRecording(null, String.valueOf(System.currentTimeMillis()), getApplicationContext());
                            // The task reposts itself every 1000 ms before sending message 1, so
                            // counting continues until removeCallbacks is called.
                            timerTask = new Runnable() {
                                @Override
                                public void run() {
                                    recordSeconds++;
                                    timerHandler.postDelayed(this, 1000);
                                    timerHandler.sendEmptyMessage(1);
                                }
                            };
                            timerHandler.postDelayed(timerTask, 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            v.setPressed(false);
                            if (recorder != null) {
                                recorder.discardRecording();
                            }
                            Toast.makeText(RecordAudioActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                            if (recordAnim != null) {
                                recordAnim.stop();
                            }
                            ll_time.setVisibility(View.GONE);
                            tv_text_time.setVisibility(View.VISIBLE);
                            tv_text_time.setText("0s/60s");
                            btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                            timerHandler.removeCallbacks(timerTask);
                            return false;
                        }
                        // Returning false leaves the button's own touch handling in place; the
                        // listener still receives the later UP and CANCEL events because dispatch
                        // calls it first.
                        return false;
                    case MotionEvent.ACTION_UP:
                        // Under three seconds nothing is saved. For example, a release at 2500 ms
                        // stops the recorder and, if the file is playable and recording is true,
                        // shows the "too short" toast.
                        if (System.currentTimeMillis() - startTime < 3000) {    // 按下没有3秒
                            try {
                                int code = recorder.stopRecoding();
                                // Playability here only means MediaPlayer accepted the recorder's
                                // file path as a data source.
                                boolean isLegal = isRecordPlayable();
                                // -1011: 没有录音权限
                                if (code == -1011 || !isLegal) {
                                    ll_time.setVisibility(View.GONE);
                                    tv_text_time.setVisibility(View.VISIBLE);
                                    tv_text_time.setText("0s/60s");
                                    Toast.makeText(RecordAudioActivity.this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();

                                    if (recordAnim != null)
                                        recordAnim.stop();
                                    btn_record.setBackgroundResource(R.mipmap.icon_recording_off);

                                    //  移除记时任务
                                    timerHandler.removeCallbacks(timerTask);
                                    return false;
                                } else {
                                    if (recording)
                                        Toast.makeText(RecordAudioActivity.this, "录制时间太短", Toast.LENGTH_LONG).show();
                                    else
                                        Toast.makeText(RecordAudioActivity.this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                                }
                                // With no kept recording, the screen goes back to the description
                                // text instead of an empty bar.
                                if (StringUtil.isEmpty(recordPath)) {
                                    ll_yuyintiao.setVisibility(View.GONE);
                                    tv_description.setVisibility(View.VISIBLE);
                                }
                                ll_time.setVisibility(View.GONE);
                                tv_text_time.setVisibility(View.VISIBLE);
                                tv_text_time.setText("0s/60s");
                            } catch (Exception e) {
                                ll_time.setVisibility(View.GONE);
                                tv_text_time.setVisibility(View.VISIBLE);
                                tv_text_time.setText("0s/60s");

                                e.printStackTrace();
                                if (recordAnim != null)
                                    recordAnim.stop();
                                btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                                //  移除记时任务
                                timerHandler.removeCallbacks(timerTask);
                                Toast.makeText(RecordAudioActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                            }
                        } else {  // 按下有3秒以上
                            // At three seconds or more, this calls finishRecording unless the
                            // timer has already done so at 60. For example, a release at 5 s with
                            // recordSeconds 6 saves the clip here.
                            if (recordSeconds < 60) { // 录音时间小于1分钟
                                finishRecording();
                            }
                        }
                        // This teardown runs after both branches so the button always returns to
                        // the idle icon and the timer stops on release.
                        if (recordAnim != null)
                            recordAnim.stop();
                        btn_record.setBackgroundResource(R.mipmap.icon_recording_off);

                        //  移除记时任务
                        timerHandler.removeCallbacks(timerTask);
                        break;
                    // Cancel only resets the animation, the button icon and the timer.
                    case MotionEvent.ACTION_CANCEL:
                        if (recordAnim != null && recordAnim.isRunning())
                            recordAnim.stop();
                        btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                        //  移除记时任务
                        timerHandler.removeCallbacks(timerTask);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 录音结束后保存录音
     */
    private void finishRecording() {
        // There are four outcomes: an existing URL asks before overwriting; an existing local file
        // asks before overwriting; a missing local file saves directly after a playability check;
        // and with no previous clip, the new clip is saved only if it is longer than three
        // seconds.
        if (!StringUtil.isEmpty(currentAudioPath)) {   // 之前有录音
            if (currentAudioPath.contains("http")) { // 为网络地址
                confirmOverwrite();
            } else { // 本地录音
                File file = new File(currentAudioPath);
                if (file.exists()) {
                    // 提醒是否要覆盖录音
                    confirmOverwrite();
                } else { // 之前保存的本地地址不存在
                    // Stopping returns a code; this branch rejects -1011 or an unplayable file, as
                    // the touch handler does.
                    int code = recorder.stopRecoding();
                    boolean isLegal = isRecordPlayable();
                    if (code == -1011 || !isLegal) {
                        ll_time.setVisibility(View.GONE);
                        tv_text_time.setVisibility(View.VISIBLE);
                        tv_text_time.setText("0s/60s");
                        Toast.makeText(RecordAudioActivity.this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                    } else {
                        tv_description.setVisibility(View.GONE);
                        ll_yuyintiao.setVisibility(View.VISIBLE);
                        tv_yuyin_time.setText("" + recordSeconds + "''");
                        updateVoiceWidth(recordSeconds);
                        ll_delete.setVisibility(View.VISIBLE);
                        // Saving makes the recorder's file both recordPath and currentAudioPath,
                        // stores it with recordSeconds, and then starts UpLoadService.
                        recordPath = recorder.getVoiceFilePath();
                        currentAudioPath = recordPath;
                        PreferenceHelper.getInstance().putString("audio_record_path", recordPath);
                        PreferenceHelper.getInstance().putInt("audio_record_time", recordSeconds);

                        Intent intent = new Intent(context, UpLoadService.class);
                        intent.putExtra("type", 6);
                        startService(intent);

                        ll_time.setVisibility(View.GONE);
                        tv_text_time.setVisibility(View.VISIBLE);
                        tv_text_time.setText("" + recordSeconds + "s/60s");
                    }
                }
            }
        } else { // 第一次录音
            if (recorder != null) {
                int code = recorder.stopRecoding();
                if (code == -1011){
                    ll_time.setVisibility(View.GONE);
                    tv_text_time.setVisibility(View.VISIBLE);
                    tv_text_time.setText("0s/60s");
                    Toast.makeText(RecordAudioActivity.this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                }else if (code > 3 && recordSeconds > 3) { // 录音需超过3秒
                    tv_description.setVisibility(View.GONE);
                    ll_yuyintiao.setVisibility(View.VISIBLE);
                    tv_yuyin_time.setText(recordSeconds + "''");
                    updateVoiceWidth(recordSeconds);
                    ll_delete.setVisibility(View.VISIBLE);
                    recordPath = recorder.getVoiceFilePath();
                    currentAudioPath = recordPath;
                    PreferenceHelper.getInstance().putString("audio_record_path", recorder.getVoiceFilePath());
                    PreferenceHelper.getInstance().putInt("audio_record_time", recordSeconds);

                    Intent intent = new Intent(context, UpLoadService.class);
                    intent.putExtra("type", 6);
                    startService(intent);

                    ll_time.setVisibility(View.GONE);
                    tv_text_time.setVisibility(View.VISIBLE);
                    tv_text_time.setText("" + recordSeconds + "s/60s");
                } else {
                    ll_time.setVisibility(View.GONE);
                    tv_text_time.setVisibility(View.VISIBLE);
                    tv_text_time.setText("0s/60s");
                    Toast.makeText(this, "录制时间太短", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This only forwards to the superclass; the result of the permission request is not acted
        // on here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 检查录音文件能否作为播放源
     */
    private boolean isRecordPlayable() {
        // A temporary player is released on both paths. Only setDataSource is tried, so a file
        // that is accepted but cannot be prepared still passes.
        MediaPlayer mediaPlayer = new MediaPlayer();
        boolean isLegal = true;
        try {
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(recorder.getVoiceFilePath());
        } catch (Exception e) {
            e.printStackTrace();
            isLegal = false;
        }
        mediaPlayer.release();
        return isLegal;
    }

    /**
     * 确认覆盖(因为当前有录音)
     */
    private void confirmOverwrite() {
        // A null recorder means no press has happened on this screen, so there is no new clip to
        // confirm.
        if (recorder == null) return;
        try {
            // The recording is stopped before the dialog opens, so the new file is complete
            // whichever button is chosen.
            int code = recorder.stopRecoding();
            boolean isLegal = isRecordPlayable();
            if (code == -1011 || !isLegal) {
                ll_time.setVisibility(View.GONE);
                tv_text_time.setVisibility(View.VISIBLE);
                tv_text_time.setText("0s/60s");

                Toast.makeText(RecordAudioActivity.this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();

                if (recordAnim != null)
                    recordAnim.stop();
                btn_record.setBackgroundResource(R.mipmap.icon_recording_off);

                //  移除记时任务
                timerHandler.removeCallbacks(timerTask);
                return;
            }
            // A new dialog replaces the field, so confirmDelete later reuses this instance.
            dialog = new ConfirmDialog(context);
            dialog.showInfo("提示", "确定覆盖之前的录音吗？", "确定", "取消");
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // 删除临时的语音路径
                    recordPath = recorder.getVoiceFilePath();
                    if (!StringUtil.isEmpty(recordPath)) {
                        File file = new File(recordPath);
                        if (file.exists()) {
                            file.delete();
                            recordPath = "";
                        }
                    }

                    ll_time.setVisibility(View.GONE);
                    tv_text_time.setVisibility(View.VISIBLE);
                    tv_text_time.setText("0s/60s");
                }
            });
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    tv_description.setVisibility(View.GONE);
                    ll_yuyintiao.setVisibility(View.VISIBLE);
                    tv_yuyin_time.setText("" + recordSeconds + "''");
                    updateVoiceWidth(recordSeconds);
                    ll_delete.setVisibility(View.VISIBLE);

                    // 确定覆盖时，删除之前的语音路径
                    File file = new File(recordPath);
                    if (file.exists()) {
                        file.delete();
                    }

                    recordPath = recorder.getVoiceFilePath();
                    currentAudioPath = recordPath;
                    PreferenceHelper.getInstance().putString("audio_record_path", recordPath);
                    PreferenceHelper.getInstance().putInt("audio_record_time", recordSeconds);

                    Intent intent = new Intent(context, UpLoadService.class);
                    intent.putExtra("type", 6);
                    startService(intent);

                    ll_time.setVisibility(View.GONE);
                    tv_text_time.setVisibility(View.VISIBLE);
                    tv_text_time.setText("" + recordSeconds + "s/60s");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ll_time.setVisibility(View.GONE);
            tv_text_time.setVisibility(View.VISIBLE);
            tv_text_time.setText("0s/60s");

            if (recordAnim != null)
                recordAnim.stop();
            btn_record.setBackgroundResource(R.mipmap.icon_recording_off);

            //  移除记时任务
            timerHandler.removeCallbacks(timerTask);

            Toast.makeText(RecordAudioActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ButterKnife routes clicks on the three bound views here by their ids.
     */
    @OnClick({R.id.rl_finish, R.id.ll_delete, R.id.ll_yuyintiao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:    // 完成
                finish();
                break;
            case R.id.ll_delete:    // 删除录音
                confirmDelete();
                break;
            case R.id.ll_yuyintiao: // 播放录音
                playRecording();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back has the same effect as the finish button: the screen closes without saving anything
        // extra.
        finish();
    }

    /**
     * 确认删除
     */
    private void confirmDelete() {
        // This reuses whichever dialog the field holds, either the one from initData or the last
        // one from confirmOverwrite.
        dialog.showInfo("提示", "确定删除这段录音吗？", "确定", "取消");
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tv_description.setVisibility(View.VISIBLE);
                ll_yuyintiao.setVisibility(View.GONE);
                ll_delete.setVisibility(View.GONE);

                // The event carries is_delete 1 for a remote clip and 0 for a local clip after its
                // file is deleted; with no current clip, the entity is posted with is_delete
                // unset.
                AudioInfoEntity audioInfoEntity = new AudioInfoEntity();
                if (!StringUtil.isEmpty(currentAudioPath)) {
                    if (currentAudioPath.contains("http://")) {
                        audioInfoEntity.setIs_delete(1);
                    } else {
                        File file = new File(currentAudioPath);
                        if (file.exists())
                            file.delete();
                        audioInfoEntity.setIs_delete(0);
                    }
                    // Only the path preference is cleared; initData checks the path alone, so the
                    // stored duration no longer affects the display.
                    PreferenceHelper.getInstance().putString("audio_record_path", "");
                    currentAudioPath = null;
                    tv_text_time.setText("0s/60s");
                }

                RecordEvent recordEvent = new RecordEvent();
                recordEvent.setType(15);
                recordEvent.setData(audioInfoEntity);
                MyApplication.getBus().post(recordEvent);
            }
        });
    }

    /**
     * 播放录音
     */
    private void playRecording() {
        // A new player is created on every click, and it plays the path stored in preferences
        // rather than currentAudioPath.
        player = new MediaPlayer();
        btn_play_anim.setBackgroundResource(R.drawable.play_audio_anim);
        playAnim = (AnimationDrawable) btn_play_anim.getBackground();
        playAnim.start();
        player.reset();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            player.setDataSource(PreferenceHelper.getInstance().getString("audio_record_path", ""));
            // prepare() is synchronous, so when it succeeds playback begins within this call.
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            playAnim.stop();
        }
        // On completion the player is released and the field is set to null, so onDestroy only
        // stops a player that is still playing.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                player.release();
                player = null;
                playAnim.stop();
                btn_play_anim.setBackgroundResource(R.mipmap.icon_yuyin3);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The idle icon is restored, and any player that has not finished is stopped and released
        // so it does not outlive the activity.
        btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * 更新语音的长度
     */
    void updateVoiceWidth(int second) {
        // Below 60 s the width is 78dp + (second − 1) × 2dp; from 60 s on it is fixed at 78dp +
        // 120dp. For example, 10 s gives 96dp, 59 s gives 194dp and 60 s gives 198dp.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_yuyintiao.getLayoutParams();
        int width;
        if (second < 60) {
            width = DensityUtil.dp2px(this, 78) + (second - 1) * DensityUtil.dp2px(this, 2);
        } else {
            width = DensityUtil.dp2px(this, 78) + DensityUtil.dp2px(this, 2) * 60;
        }
        lp.width = width;
        ll_yuyintiao.setLayoutParams(lp);
    }
}
