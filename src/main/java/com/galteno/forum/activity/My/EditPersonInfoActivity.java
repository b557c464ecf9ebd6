/*
 * Lets a signed-in user view and edit a dating-style profile and then save it to the server. The
 * profile covers a photo and video grid, a voice clip, a declaration, gender, birthday, body and
 * lifestyle fields, and tags. loadUserProfile fills photoList, the grid adapter's backing list,
 * and editInfo from the response, then snapshots editInfo into originalInfo so unsaved changes can
 * be detected. Edits arrive from clicks, pickers, a date dialog, activity results and events on
 * MyApplication's bus, and each one updates the visible text and editInfo together. Saving
 * validates the fields and, if avatar sync is on, uploads the cover as the avatar first; the
 * AvatarUploadEvent handler then uploads new photos. submitAfterUpload keeps rechecking through
 * messageHandler until every photo has a key, and only then does submitEditInfo send the profile.
 * Video compression runs on a worker thread and reports back through the same handler.
 */
package com.galteno.forum.activity.My;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.nineoldandroids.animation.ValueAnimator;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qianfanyun.cache.helper.CacheHelper;
import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.utilslibrary.GifUtils;
import com.wangjing.utilslibrary.Logger;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.Pai.PaiFriendActivity;
import com.galteno.forum.activity.Pai.PaiPublishActivity;
import com.galteno.forum.activity.helper.ItemDragCallback;
import com.galteno.forum.activity.helper.RecyclerClickListener;
import com.galteno.forum.activity.adapter.PhotoAdapter;
import com.galteno.forum.activity.publish.camera.CameraConfig;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.base.ImageLoader;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.BirthdayChangedEvent;
import com.galteno.forum.event.GenderChangedEvent;
import com.galteno.forum.event.UserChangedEvent;
import com.galteno.forum.event.video.VideoInfoEvent;
import com.galteno.forum.event.profile.RecordEvent;
import com.galteno.forum.event.refresh.RefreshEvent;
import com.galteno.forum.event.upload.AvatarUpdatedEvent;
import com.galteno.forum.event.upload.AvatarUploadEvent;
import com.galteno.forum.entity.ResultCallback;
import com.galteno.forum.entity.cmd.UpdateUserInfoEvent;
import com.galteno.forum.entity.my.AudioInfoEntity;
import com.galteno.forum.entity.my.BasicInfoEntity;
import com.galteno.forum.entity.my.EditInfoEntity;
import com.galteno.forum.entity.my.MakeFriendsData;
import com.galteno.forum.entity.my.MakeFriendsEntity;
import com.galteno.forum.entity.my.PhotoBackData;
import com.galteno.forum.entity.my.PhotoBackEntity;
import com.galteno.forum.entity.my.PhotoInfoEntity;
import com.galteno.forum.entity.my.ResultUploadAvatarEntity;
import com.galteno.forum.entity.my.TagsData;
import com.galteno.forum.service.UpLoadService;
import com.galteno.forum.util.AccountManager;
import com.galteno.forum.util.AccountType;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.BitmapUtil;
import com.galteno.forum.util.DateUtils;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.FileUtil2;
import com.galteno.forum.util.ImageFileUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.util.VibrateUtils;
import com.galteno.forum.wedgit.ConfirmDialog2;
import com.galteno.forum.wedgit.OptionPickerDialog;
import com.galteno.forum.wedgit.dialog.LoadingDialog;
import com.galteno.forum.wedgit.labelLayout.LabelLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements OnDragFinishListener so the ItemDragCallback attached in initData can call
 * onFinishDrag once a photo tile has been dropped in its new place.
 */
public class EditPersonInfoActivity extends BaseActivity implements ItemDragCallback.OnDragFinishListener {

    /**
     * Anchor view for videoProcessSnackbar, which stays on screen while a picked video is being
     * compressed.
     */
    @BindView(R.id.fl_layout)
    FrameLayout fl_layout;
    private String videoPath;
    /**
     * Set on the worker thread just before transcoding, to the current milliseconds followed by
     * "comp.mp4". Handler message 3 reuses it to rebuild each local video's compressed name, so it
     * must still hold the value from the latest compression when that message is handled.
     */
    private String compressedVideoSuffix;
    /**
     * Path of the JPEG frame that extractFirstFrame saves for the avatar. The AvatarUploadEvent
     * handler deletes this file once the avatar upload has succeeded.
     */
    private String firstFramePath;
    /**
     * Server ids of deleted photos, each followed by a comma, for example "15,22,". RecordEvent
     * case 11 appends to it, and the whole string is copied into editInfo every time.
     */
    private StringBuilder deletedPhotoIds;
    @BindView(R.id.ll_set_header)
    LinearLayout ll_set_header;

    @BindView(R.id.img_head)
    SimpleDraweeView img_head;
    @BindView(R.id.view_percent)
    View view_percent;

    @BindView(R.id.rl_photo_tips)
    RelativeLayout rl_photo_tips;

    @BindView(R.id.tv_label)
    TextView tv_label;

    @BindView(R.id.tv_description_content)
    TextView tv_description_content;


    @BindView(R.id.tv_check_text)
    TextView tv_check_text;

    private UserDataEntity userData;

    /**
     * Url value that marks the placeholder tile, whose tap opens the camera. Every loop that
     * counts, sorts, uploads or compares photos checks an entry's url against this marker to skip
     * the tile.
     */
    public static final String CONST_ADD = "ADD";

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    /**
     * Backing list shared with photoAdapter. It holds the real photos in display order and, while
     * there is room, one ADD placeholder at the end. Entries loaded from the server are the same
     * objects that go into editInfo's photo list, so a change to sort, url or key shows up in both
     * lists.
     */
    private List<PhotoInfoEntity> photoList;


    /**
     * Request code for the camera or picker started from the ADD tile. onActivityResult handles it
     * the same way as 1201 and 1202.
     */
    public static final int REQUEST_CODE_OPEN_CAMERA = 1401;
    private PhotoAdapter photoAdapter;

    @BindView(R.id.tv_commit1)
    TextView tv_commit1;
    @BindView(R.id.tv_commit)
    TextView tv_commit;
    @BindView(R.id.ll_save)
    LinearLayout ll_save;


    @BindView(R.id.iv_heart)
    ImageView iv_heart;
    @BindView(R.id.tv_stature)
    TextView tv_stature;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.tv_education)
    TextView tv_education;
    @BindView(R.id.tv_profession)
    TextView tv_profession;
    @BindView(R.id.tv_income)
    TextView tv_income;

    @BindView(R.id.iv_video_status)
    ImageView iv_video_status;
    @BindView(R.id.iv_dec_status)
    ImageView iv_dec_status;
    @BindView(R.id.tv_audio)
    TextView tv_audio;
    @BindView(R.id.tv_addr)
    TextView tv_addr;
    @BindView(R.id.tv_car)
    TextView tv_car;
    @BindView(R.id.tv_feeling)
    TextView tv_feeling;
    @BindView(R.id.tv_hope)
    TextView tv_hope;

    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_constellation)
    TextView tv_constellation;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_no_renzheng)
    TextView tv_no_renzheng;
    @BindView(R.id.tv_renzheng)
    TextView tv_renzheng;
    @BindView(R.id.tv_fengmian)
    TextView tv_fengmian;

    @BindView(R.id.ll_tags)
    LinearLayout ll_tags;
    @BindView(R.id.lab_tags)
    LabelLayout lab_tags;
    @BindView(R.id.tv_value_profile_percent)
    TextView tv_value_profile_percent;


    @BindView(R.id.fl_sync_avatar)
    FrameLayout fl_sync_avatar;
    @BindView(R.id.iv_sync_select)
    ImageView iv_sync_select;
    @BindView(R.id.iv_sync_unselect)
    ImageView iv_sync_unselect;


    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;
    @BindView(R.id.rl_gender)
    RelativeLayout rl_gender;
    @BindView(R.id.rl_birthday)
    RelativeLayout rl_birthday;
    @BindView(R.id.rl_stature)
    RelativeLayout rl_stature;
    @BindView(R.id.rl_weight)
    RelativeLayout rl_weight;
    @BindView(R.id.rl_education)
    RelativeLayout rl_education;
    @BindView(R.id.rl_profession)
    RelativeLayout rl_profession;
    @BindView(R.id.rl_income)
    RelativeLayout rl_income;
    @BindView(R.id.rl_addr)
    RelativeLayout rl_addr;
    @BindView(R.id.rl_car)
    RelativeLayout rl_car;
    @BindView(R.id.rl_feeling)
    RelativeLayout rl_feeling;
    @BindView(R.id.rl_hope)
    RelativeLayout rl_hope;
    @BindView(R.id.rl_declaration)
    RelativeLayout rl_declaration;

    /**
     * Option labels loaded from string arrays in initData. The stored code for a choice is the
     * label's 1-based position, so the third label maps to 3. showProfile relies on this order to
     * turn server text back into codes.
     */
    private String[] educationOptions;
    private String[] statureOptions;
    private String[] weightOptions;
    private String[] professionOptions;
    private String[] incomeOptions;
    private String[] houseOptions;
    private String[] carOptions;
    private String[] feelingOptions;
    private String[] hopeOptions;

    private OptionPickerDialog pickerDialog;
    /**
     * 1 when the cover photo should also become the avatar, 0 otherwise. The visibility of
     * iv_sync_select mirrors this value, and the toggle in onClick reads that visibility to decide
     * the next state.
     */
    private int syncAvatar;
    /**
     * Working copy of the profile. Edits update it and submitEditInfo sends it to the server.
     */
    private EditInfoEntity editInfo;
    private ApiPresenter<PhotoBackEntity> saveRequest;
    private ApiPresenter<ResultUploadAvatarEntity> avatarUploadRequest;
    private ApiPresenter<MakeFriendsEntity> loadRequest;

    private LoadingDialog loadingDialog;
    /**
     * Snapshot taken by snapshotEditInfo right after a profile load. hasUnsavedChanges and
     * submitEditInfo compare editInfo against it.
     */
    private EditInfoEntity originalInfo;
    /**
     * Spinner that the user cannot cancel, shown for the whole save chain. Each success, error and
     * rejection path along that chain has to dismiss it.
     */
    private ProgressDialog uploadProgressDialog;//上传交友资料进度框
    /**
     * Read from the "refresh" extra. When true, the first successful save posts a RefreshEvent and
     * then clears this flag.
     */
    private boolean needRefresh;
    /**
     * Read from the "type" extra, which defaults to 0. After a successful save, 1 opens
     * PaiFriendActivity and finishes, 2 and 3 only finish, and any other value leaves this screen
     * open.
     */
    private int enterType;
    /**
     * Up to nine server image URLs with size hints added, built after a save. They are handed to
     * PaiPublishActivity if the user chooses to share.
     */
    private ArrayList<CharSequence> shareImageList;
    private boolean isSaving = false;
    private MakeFriendsData makeFriendsData;
    /**
     * The last photo in the save response that carries a video_url. Its url, key and size become
     * the cover data when a video is shared.
     */
    private PhotoBackData videoCoverData;
    private Snackbar videoProcessSnackbar;

    //视频相关信息
    private int videoOrientation = 1;
    /**
     * Size given to local video entries. setVideoSize and computeVideoSize fill these values with
     * 960 on one side, and addSelectedPhotos and handler message 3 copy them onto grid entries.
     * videoOrientation, where 2 means landscape, decides in computeVideoSize whether the width or
     * the height gets 960.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * When true, a successful transcode deletes the source video. It is reset to false each time
     * the ADD tile is tapped.
     */
    private boolean deleteSourceVideo = false;
    /**
     * Local path of the last mp4 in photoList, found after a successful save. When it is set,
     * sharing opens the publisher with the video instead of the image list.
     */
    private String shareVideoPath = null;

    /**
     * Per-field visibility flags from the server. updateFieldVisibility applies them, and a value
     * of 1 shows the matching row.
     */
    private MakeFriendsData.UserInfoStatus userInfoStatus;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Tag styles are picked by index modulo 4, so the fifth tag (index 4) reuses the first style.
     * This array and labelTextColors must stay the same length and in the same order.
     */
    private static final int[] labelBackgrounds = {
            R.drawable.label_selected_fffa9a9,
            R.drawable.label_selected_15bfff,
            R.drawable.label_selected_50d165,
            R.drawable.label_selected_ff961b
    };


    private static final int[] labelTextColors = {
            R.color.color_ffa9a9,
            R.color.color_15bfff,
            R.color.color_50d165,
            R.color.color_ff961b
    };

    /**
     * Created on the UI thread, so messages sent from the transcoder thread are handled there.
     * Message 1 reruns submitAfterUpload, 2 starts compressing the video named in its bundle, 3
     * applies a finished compression, and 4 trims and refreshes the grid after photos are added.
     * The handler is also passed to PhotoAdapter.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Message 1 is the polling step of submitAfterUpload. Each pass re-checks the upload
            // state and posts the message again until every photo has a key.
            if (msg.what == 1) {
                submitAfterUpload();
            } else if (msg.what == 2) {
                // Message 2 shows the snackbar, stores the source path and then prepares
                // compression. The actual transcode starts 200 ms later on a worker thread.
                videoProcessSnackbar.show();
                videoPath = msg.getData().getString("video_path");
                prepareVideoCompression();
            } else if (msg.what == 3) {
                videoProcessSnackbar.dismiss();
                MyApplication.setComressing(false);
                // Looks for the local video tile whose file name, with ".mp4" replaced by
                // compressedVideoSuffix, equals the compressed name. For example, "clip.mp4" with
                // suffix "123comp.mp4" becomes "clip123comp.mp4". Only type 0 (local) tiles are
                // checked. The match is pointed at the compressed file and given the computed
                // size, and only that row is redrawn.
                int indexToAdd = -1;
                String videoPath = msg.getData().getString("COMPRESS_VIDEO_PATH");
                String videoName = msg.getData().getString("COMPRESS_VIDEO_NAME");
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfoEntity entity = photoList.get(i);
                    String url = entity.getUrl();
                    String localUrl = entity.getLoaclUrl();
                    if (entity.getType() == 0 && !CONST_ADD.equals(url)) {
                        String videoName2 = localUrl.substring(localUrl.lastIndexOf("/") + 1);
                        String replace = videoName2.replace(".mp4", compressedVideoSuffix);
                        if (replace.equals(videoName)) {
                            entity.setLoaclUrl(videoPath);
                            entity.setWidth(videoWidth);
                            entity.setHeight(videoHeight);
                            indexToAdd = i;
                            break;
                        }
                    }
                }
                // Leaves only the compressed video's path in the shared selection list.
                MyApplication.getmSeletedImg().clear();
                MyApplication.getmSeletedImg().add(videoPath);
                if (indexToAdd != -1) {
                    photoAdapter.notifyItemChanged(indexToAdd);
                }
            } else if (msg.what == 4) {
                // Thirteen entries means twelve photos plus the ADD tile at the end, so that tile
                // is removed and the tips are hidden. With twelve or fewer entries the ADD tile
                // stays and the tips show.
                if (photoList.size() > 12) {
                    photoList.remove(photoList.size() - 1);
                    rl_photo_tips.setVisibility(View.GONE);
                } else {
                    rl_photo_tips.setVisibility(View.VISIBLE);
                }
                // More than one entry means at least one real photo besides the ADD tile, so the
                // cover label is shown.
                if (photoList.size() > 1) {
                    tv_fengmian.setVisibility(View.VISIBLE);
                } else {
                    tv_fengmian.setVisibility(View.GONE);
                }
                ll_set_header.setVisibility(View.VISIBLE);
                photoAdapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    protected void initPreOnCreate() {

    }

    /**
     * Binding comes before initData because initData uses the bound views. Registering on the bus
     * lets the onEvent methods receive picker, upload and video events. Depending on the session,
     * the screen then either offers a login prompt or starts loading the profile.
     */
    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_person_info);
        setSlidrCanBack();//左右滑动返回界面
        ButterKnife.bind(this);

        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        if (loadingView != null) {
            loadingView.showLoading(true);
        }

        // The Integer.MAX_VALUE duration keeps the bar up while compression runs. Handler message
        // 3 dismisses it.
        videoProcessSnackbar = Snackbar.make(fl_layout, "视频正在处理...", Integer.MAX_VALUE);


        uploadProgressDialog = new ProgressDialog(this);
        uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        uploadProgressDialog.setMessage("资料上传中...");
        uploadProgressDialog.setCancelable(false);
        uploadProgressDialog.setCanceledOnTouchOutside(false);

        initData();
        setupItemTouchListener();

        // When no one is logged in, the loading view shows failure code 1122 and a tap opens
        // LoginActivity. onResume reloads the profile once a login exists.
        if (!UserSession.getInstance().isLogin()) {
            loadingView.showFailed(1122);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            resetAndLoadProfile();
        }
    }

    /**
     * Loads the option arrays, reads the intent extras and builds the grid. photoList starts with
     * a single ADD tile so the grid is usable before the profile arrives. The grid has four
     * columns and does not scroll on its own.
     */
    private void initData() {
        Resources res = context.getResources();
        statureOptions = res.getStringArray(R.array.stature);
        weightOptions = res.getStringArray(R.array.weight);
        educationOptions = res.getStringArray(R.array.education);
        professionOptions = res.getStringArray(R.array.profession);
        incomeOptions = res.getStringArray(R.array.income);
        houseOptions = res.getStringArray(R.array.house);
        carOptions = res.getStringArray(R.array.car);
        feelingOptions = res.getStringArray(R.array.feeling);
        hopeOptions = res.getStringArray(R.array.hope);

        Intent intent = getIntent();
        if (intent != null) {
            enterType = intent.getIntExtra("type", 0);
            needRefresh = intent.getBooleanExtra("refresh", false);
        }

        deletedPhotoIds = new StringBuilder();//已经删除的资料图片id列表

        loadingDialog = new LoadingDialog(this);
        editInfo = new EditInfoEntity();
        originalInfo = new EditInfoEntity();
        photoList = new ArrayList<>();
        PhotoInfoEntity photoInfoEntity = new PhotoInfoEntity();
        photoInfoEntity.setUrl(CONST_ADD);
        photoList.add(photoInfoEntity);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        photoAdapter = new PhotoAdapter(R.layout.item_photo, screenWidth, photoList, messageHandler);
        rv_content.setAdapter(photoAdapter);
        rv_content.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // ItemDragCallback reorders photoAdapter and calls onFinishDrag when the drop completes.
        // Drags start from the long-press handler in setupItemTouchListener.
        itemTouchHelper = new ItemTouchHelper(new ItemDragCallback(photoAdapter).setOnDragFinishListener(this));
        itemTouchHelper.attachToRecyclerView(rv_content);


        loadRequest = new ApiPresenter<>();
        saveRequest = new ApiPresenter<>();
        avatarUploadRequest = new ApiPresenter<>();
        shareImageList = new ArrayList<>();

        setHeaderWidth(screenWidth);
    }

    /**
     * Sizes the cover label to one grid cell. Five 15 dp gaps are taken from the screen width, the
     * rest is split four ways and 1 is subtracted; the top margin is that width divided by 0.89,
     * plus 1. On a 1080 px screen where 15 dp is 45 px, the width is (1080 - 225) / 4 - 1 = 212
     * and the margin is (int)(212 / 0.89) + 1 = 239. Any exception is only logged.
     */
    private void setHeaderWidth(int screenWidth) {
        try {
            int spacing = (screenWidth - DensityUtil.dp2px(this, 15.0f) * 5) / 4 - 1;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tv_fengmian.getLayoutParams();
            lp.width = spacing;
            lp.topMargin = (int) (spacing / 0.89) + 1;
            tv_fengmian.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the sync-avatar toggle off, styles the save button as active and then fetches the
     * profile. showProfile may switch the toggle back on from server data.
     */
    private void resetAndLoadProfile() {
        showUserInfo();
        syncAvatar = 0;
        iv_sync_select.setVisibility(View.GONE);
        tv_check_text.setTextColor(getResources().getColor(R.color.color_bbbbbb));
        editInfo.setSync_avatar(syncAvatar);
        ll_save.setClickable(true);
        tv_commit.setTextColor(getResources().getColor(R.color.color_fe2641));
        tv_commit1.setTextColor(getResources().getColor(R.color.color_fe2641));
        iv_heart.setBackgroundResource(R.mipmap.icon_littleheart_on);
        loadUserProfile();//获取并显示用户资料详情,包括图片和基本信息
    }

    /**
     * Fills the header from the session's cached user. The avatar loads only if faceurl is set,
     * and the verified or unverified label depends on whether a phone number is stored, with mail
     * wording for account type 1. The signature falls back to a placeholder text, and the birthday
     * line is followed by the value DateUtils.getConstellation derives from it.
     */
    private void showUserInfo() {
        userData = UserSession.getInstance().getUserDataEntity();
        if (!StringUtils.isEmpty(userData.getFaceurl())) {
            ImageUtils.loadImage(context, img_head, "" + userData.getFaceurl());
        }
        tv_name.setText(userData.getUsername());
        if (AccountType.getType() == 1) {//邮箱用户
            tv_no_renzheng.setText(String.format("%s未认证", getString(R.string.verify_mail)));
            tv_renzheng.setText(String.format("%s认证", getString(R.string.verify_mail)));
        }
        if (StringUtils.isEmpty(userData.getPhone())) {

            tv_no_renzheng.setVisibility(View.VISIBLE);
            tv_renzheng.setVisibility(View.GONE);
        } else {
            tv_no_renzheng.setVisibility(View.GONE);
            tv_renzheng.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(userData.getSign())) {
            tv_signature.setText("暂无签名");
        } else {
            tv_signature.setText(userData.getSign());
        }
        tv_birthday.setText(userData.getBirthday());
        tv_constellation.setText(DateUtils.getConstellation(userData.getBirthday()));
    }

    //获取并显示用户资料详情,包括图片和基本信息
    private void loadUserProfile() {
        // Requests the profile for the session uid. Success goes to showProfile. On error the grid
        // falls back to a single ADD tile and the cover hint is hidden, while editInfo keeps
        // whatever it held.
        loadRequest.getMakeFriendsInfo(UserSession.getInstance().getUid(), new ResponseCallback<MakeFriendsEntity>() {
            @Override
            public void onSuccess(MakeFriendsEntity response) {
                showProfile(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int ret) {
                photoList.clear();
                PhotoInfoEntity photoInfoEntity = new PhotoInfoEntity();
                photoInfoEntity.setUrl(CONST_ADD);
                photoList.add(photoInfoEntity);
                ll_set_header.setVisibility(View.GONE);
                photoAdapter.notifyDataSetChanged();
            }

            // Applies a loaded profile to both the screen and editInfo, then snapshots it. A
            // non-zero ret shows the failure view with a retry. Any exception inside, for example
            // a number that cannot be parsed, is only logged and stops the remaining steps,
            // including the snapshot.
            public void showProfile(MakeFriendsEntity entity) {
                super.onSuccess(entity);
                loadingView.dismissLoadingView();
                try {
                    //api请求结果 为0
                    if (entity.getRet() == 0) {
                        photoList.clear();
                        makeFriendsData = entity.getData();
                        userInfoStatus = makeFriendsData.getList_visible();
                        // Below 100 the percentage text and tips row are shown; at 100 or more the
                        // tips row is hidden. The bar still animates in both cases.
                        int percent_int = makeFriendsData.getProfile_percent().getPercent_int();

                        if (percent_int < 100) {
                            tv_value_profile_percent.setText(percent_int + "%");
                            rl_photo_tips.setVisibility(View.VISIBLE);
                        } else {
                            rl_photo_tips.setVisibility(View.GONE);
                        }
                        animateProfilePercent(percent_int);//资料完整度数值动画

                        List<PhotoInfoEntity> photos = makeFriendsData.getPhotos();
                        // Each server photo gets a full URL, type 1 to mark it as remote, and a
                        // 1-based sort. For example, the third photo gets sort 3. The same object
                        // is appended to editInfo's photos.
                        if (photos != null && photos.size() > 0) {//后台带图
                            tv_fengmian.setVisibility(View.VISIBLE);
                            photoList.addAll(photos);

                            ll_set_header.setVisibility(View.VISIBLE);
                            for (int i = 0; i < photoList.size(); i++) {
                                PhotoInfoEntity info = photoList.get(i);

                                if (!StringUtils.isBlank(info.getUrl())) {
                                    info.setUrl(ImageUtils.getFullUrl(info.getUrl()));
                                }
                                if (!StringUtils.isBlank(info.getBig_url())) {
                                    info.setBig_url(ImageUtils.getFullUrl(info.getBig_url()));
                                }
                                info.setType(1);//以后台来的图为主,与本地图片区分开
                                info.setSort(i + 1);
                                editInfo.getPhotos().add(info);
                            }
                            //不够12张图,补一张ADD
                            if (photos.size() < 12) {
                                // With fewer than 12 server photos, an ADD tile goes at the end.
                                // With 12, no tile is added, so the grid has no way to add more
                                // until one is deleted.
                                PhotoInfoEntity photoInfoEntity = new PhotoInfoEntity();
                                photoInfoEntity.setUrl(CONST_ADD);
                                photoList.add(photoInfoEntity);
                            }
                            photoAdapter.notifyDataSetChanged();
                        } else {//后台没有图,添加一张ADD
                            tv_fengmian.setVisibility(View.GONE);
                            PhotoInfoEntity photoInfoEntity = new PhotoInfoEntity();
                            photoInfoEntity.setUrl(CONST_ADD);
                            photoList.add(photoInfoEntity);
                            ll_set_header.setVisibility(View.GONE);
                            photoAdapter.notifyDataSetChanged();
                        }

                        //显示获取到的同步头像开关标识
                        if (makeFriendsData.getSync_avatar() == 0) {
                            // Applies the stored sync flag to the toggle. Values other than 0 and
                            // 1 leave the toggle as resetAndLoadProfile set it.
                            syncAvatar = 0;
                            iv_sync_select.setVisibility(View.GONE);
                            tv_check_text.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                        } else if (makeFriendsData.getSync_avatar() == 1) {
                            syncAvatar = 1;
                            iv_sync_select.setVisibility(View.VISIBLE);
                            tv_check_text.setTextColor(getResources().getColor(R.color.color_507daf));
                        }


                        editInfo.setSync_avatar(makeFriendsData.getSync_avatar());
                        //获取到的基本信息数据
                        MakeFriendsData.UserInfo info = makeFriendsData.getList();
                        //语音
                        if (makeFriendsData.getAudio() != null) {
                            // Audio review status 2 and 0 each show a badge on the voice row, and
                            // any other status hides it. The declaration below uses the same
                            // codes.
                            editInfo.setAudio(makeFriendsData.getAudio());
                            int status = makeFriendsData.getAudio().getStatus();
                            if (status == 2) {
                                iv_video_status.setVisibility(View.VISIBLE);
                                iv_video_status.setBackgroundResource(R.mipmap.icon_video_no_pass);
                            } else if (status == 0) {
                                iv_video_status.setVisibility(View.VISIBLE);
                                iv_video_status.setBackgroundResource(R.mipmap.icon_video_reviewe);
                            } else {
                                iv_video_status.setVisibility(View.GONE);
                            }
                        }

                        //个人宣言
                        editInfo.setDeclaration(makeFriendsData.getDeclaration());
                        tv_description_content.setText(makeFriendsData.getDeclaration());
                        if (makeFriendsData.getDeclaration_status() == 2) {
                            iv_dec_status.setVisibility(View.VISIBLE);
                            iv_dec_status.setBackgroundResource(R.mipmap.icon_video_no_pass);
                        } else if (makeFriendsData.getDeclaration_status() == 0) {
                            iv_dec_status.setVisibility(View.VISIBLE);
                            iv_dec_status.setBackgroundResource(R.mipmap.icon_video_reviewe);
                        } else {
                            iv_dec_status.setVisibility(View.GONE);
                        }

                        //性别
                        if (StringUtils.isEmpty(info.getGender())){
                            // An empty server gender falls back to the session user's gender text.
                            // The text is then matched against the two sex strings: the first
                            // gives 1, the second gives 2, and anything else gives 0 and clears
                            // the label, which saveEditInfo later rejects.
                            tv_gender.setText(userData.getGender());
                        }else {
                            tv_gender.setText(info.getGender());
                        }

                        if (DensityUtil.getString(R.string.sex_one).equals(tv_gender.getText().toString())) {
                            editInfo.setGender(1);
                        } else if (DensityUtil.getString(R.string.sex_two).equals(tv_gender.getText().toString())) {
                            editInfo.setGender(2);
                        } else {
                            editInfo.setGender(0);
                            tv_gender.setText("");
                        }

                        //生日
                        if (StringUtils.isEmpty(info.getBirthday())) {
                            // With no birthday the label shows a placeholder and editInfo's
                            // birthday is left unchanged. Otherwise the text is shown and its
                            // timestamp from DateUtils.getTimestamp is stored.
                            tv_birthday.setText("请选择");
                            tv_constellation.setText("");
                        } else {
                            tv_birthday.setText(info.getBirthday());
                            tv_constellation.setText(DateUtils.getConstellation(info.getBirthday()));

                            String timeStr = info.getBirthday();
                            editInfo.setBirthday(Double.valueOf(DateUtils.getTimestamp(timeStr)));
                        }

                        //身高
                        if (StringUtils.isEmpty(info.getHeight())) {
                            tv_stature.setText("请选择");
                        } else {
                            tv_stature.setText(info.getHeight());
                            // Turns labels such as "170CM", or ones ending in CM with a below or
                            // above marker, into the bare number; "170CM" becomes 170. Text that
                            // is not a number after stripping throws, which ends showProfile
                            // early.
                            String height = info.getHeight();
                            if (!StringUtils.isEmpty(height)) {
                                if (height.contains("以下")) {
                                    height = height.replace("CM以下", "");
                                } else if (height.contains("以上")) {
                                    height = height.replace("CM以上", "");
                                } else {
                                    height = height.replace("CM", "");
                                }
                                editInfo.setHeight(Integer.valueOf(height));
                            }
                        }

                        //体重
                        if (StringUtils.isEmpty(info.getWeight())) {
                            tv_weight.setText("请选择");
                        } else {
                            tv_weight.setText(info.getWeight());
                            // Same stripping as height, with the KG suffix; "55KG" becomes 55.
                            String weight = info.getWeight();
                            if (!StringUtils.isEmpty(weight)) {
                                if (weight.contains("以下")) {
                                    weight = weight.replace("KG以下", "");
                                } else if (weight.contains("以上")) {
                                    weight = weight.replace("KG以上", "");
                                } else {
                                    weight = weight.replace("KG", "");
                                }
                                editInfo.setWeight(Integer.valueOf(weight));
                            }

                        }

                        //学历
                        if (StringUtils.isEmpty(info.getEducation())) {
                            tv_education.setText("请选择");
                        } else {
                            tv_education.setText(info.getEducation());
                            String education = info.getEducation();
                            // Finds the label's position in the option array and stores it
                            // 1-based. If no label matches, the field keeps whatever it held. The
                            // same lookup repeats for job, income, house, car, marital status and
                            // wanted gender.
                            for (int i = 0; i < educationOptions.length; i++) {
                                if (education.equals(educationOptions[i])) {
                                    editInfo.setEducation(i + 1);
                                }
                            }
                        }

                        //职业
                        if (StringUtils.isEmpty(info.getJob())) {
                            tv_profession.setText("请选择");
                        } else {
                            tv_profession.setText(info.getJob());
                            String job = info.getJob();
                            for (int i = 0; i < professionOptions.length; i++) {
                                if (job.equals(professionOptions[i])) {
                                    editInfo.setJob(i + 1);
                                }
                            }
                        }

                        //收入
                        if (StringUtils.isEmpty(info.getIncome())) {
                            tv_income.setText("请选择");
                        } else {
                            tv_income.setText(info.getIncome());
                            String income = info.getIncome();
                            for (int i = 0; i < incomeOptions.length; i++) {
                                if (income.equals(incomeOptions[i])) {
                                    editInfo.setIncome(i + 1);
                                }
                            }

                        }

                        //住房
                        if (StringUtils.isEmpty(info.getHouse())) {
                            tv_addr.setText("请选择");
                        } else {
                            tv_addr.setText(info.getHouse());
                            String house = info.getHouse();
                            for (int i = 0; i < houseOptions.length; i++) {
                                if (house.equals(houseOptions[i])) {
                                    editInfo.setHouse(i + 1);
                                }
                            }
                        }

                        //车子
                        if (StringUtils.isEmpty(info.getCar())) {
                            tv_car.setText("请选择");
                        } else {
                            tv_car.setText(info.getCar());
                            String car = info.getCar();
                            for (int i = 0; i < carOptions.length; i++) {
                                if (car.equals(carOptions[i])) {
                                    editInfo.setCar(i + 1);
                                }
                            }
                        }

                        //婚恋状态
                        if (StringUtils.isEmpty(info.getMarital_status())) {
                            tv_feeling.setText("请选择");
                        } else {
                            tv_feeling.setText(info.getMarital_status());
                            String feeling = info.getMarital_status();
                            for (int i = 0; i < feelingOptions.length; i++) {
                                if (feeling.equals(feelingOptions[i])) {
                                    editInfo.setMarital_status(i + 1);
                                }
                            }
                        }

                        //理想对象
                        if (StringUtils.isEmpty(info.getWant_gender())) {
                            tv_hope.setText("请选择");
                        } else {
                            tv_hope.setText(info.getWant_gender());
                            String hope = info.getWant_gender();
                            for (int i = 0; i < hopeOptions.length; i++) {
                                if (hope.equals(hopeOptions[i])) {
                                    editInfo.setWant_gender(i + 1);
                                }
                            }
                        }

                        //标签
                        if (makeFriendsData.getTags() != null && makeFriendsData.getTags().size() > 0) {
                            lab_tags.setVisibility(View.VISIBLE);
                            // 设置不同的文字颜色和背景
                            for (int i = 0; i < makeFriendsData.getTags().size(); i++) {
                                // Gives every tag a color and background by index modulo 4 before
                                // anything is displayed.
                                TagsData tagsData = makeFriendsData.getTags().get(i);
                                tagsData.setTextColor(labelTextColors[i % 4]);
                                tagsData.setBackground(labelBackgrounds[i % 4]);
                            }
                            // 只显示10个标签
                            if(makeFriendsData.getTags().size() >= 10){
                                // Shows at most the first 10 tags. At 10 or more the add-tag
                                // prompt is hidden; below 10 it stays visible.
                                lab_tags.setLabels(makeFriendsData.getTags().subList(0,10),false);
                                tv_label.setVisibility(View.GONE);
                            }else{
                                tv_label.setVisibility(View.VISIBLE);
                                lab_tags.setLabels(makeFriendsData.getTags(), false);
                            }

                            // Fills the app-wide tag list only when it is empty, so onResume shows
                            // this list unless other tags are already there.
                            if(MyApplication.mTags.size() == 0){
                                MyApplication.mTags.addAll(makeFriendsData.getTags());
                            }
                            editInfo.setTags(makeFriendsData.getTags());
                        } else {
                            lab_tags.setVisibility(View.GONE);
                        }

                        // Snapshot first, then visibility. hasUnsavedChanges compares against this
                        // snapshot, so edits made before it is taken count as unchanged.
                        snapshotEditInfo();//做资料修改保存前的备份

                        updateFieldVisibility();//更新控件的显示
                    } else {
                        loadingView.showFailed(entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadUserProfile();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateFieldVisibility() {
        // Each flag equal to 1 shows its row or label, and any other value hides it. With no flags
        // loaded, nothing changes.
        if (userInfoStatus != null) {

            //星座
            if (userInfoStatus.getConstellation() == 1) {
                tv_constellation.setVisibility(View.VISIBLE);
            } else {
                tv_constellation.setVisibility(View.GONE);
            }

            //体重
            if (userInfoStatus.getWeight() == 1) {
                rl_weight.setVisibility(View.VISIBLE);
            } else {
                rl_weight.setVisibility(View.GONE);
            }

            //学历
            if (userInfoStatus.getEducation() == 1) {
                rl_education.setVisibility(View.VISIBLE);
            } else {
                rl_education.setVisibility(View.GONE);
            }

            //职业
            if (userInfoStatus.getJob() == 1) {
                rl_profession.setVisibility(View.VISIBLE);
            } else {
                rl_profession.setVisibility(View.GONE);
            }

            //收入
            if (userInfoStatus.getIncome() == 1) {
                rl_income.setVisibility(View.VISIBLE);
            } else {
                rl_income.setVisibility(View.GONE);
            }

            //住房
            if (userInfoStatus.getHouse() == 1) {
                rl_addr.setVisibility(View.VISIBLE);
            } else {
                rl_addr.setVisibility(View.GONE);
            }

            //车子
            if (userInfoStatus.getCar() == 1) {
                rl_car.setVisibility(View.VISIBLE);
            } else {
                rl_car.setVisibility(View.GONE);
            }

            //婚恋状态
            if (userInfoStatus.getMarital_status() == 1) {
                rl_feeling.setVisibility(View.VISIBLE);
            } else {
                rl_feeling.setVisibility(View.GONE);
            }


        }
    }

    //资料完整度数值动画
    private void animateProfilePercent(int percent_int) {
        // Animates the bar from 0 to the tips row's current width times percent / 100 over one
        // second. For example, a 900 px row at 75% ends at 675 px. The width is read when the call
        // runs, so the row must already be laid out.
        ValueAnimator indicatorAnim = ValueAnimator.ofFloat(0.0f, ((float) rl_photo_tips.getWidth()) * ((float) percent_int * 1.0f / 100f));
        indicatorAnim.setTarget(view_percent);
        indicatorAnim.setDuration(1000L).start();

        indicatorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float width = (Float) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = view_percent.getLayoutParams();
                lp.width = (int) width;
                view_percent.setLayoutParams(lp);
            }
        });
    }

    //做资料修改保存前的备份
    private void snapshotEditInfo() {
        // Copies each photo into a new object so later changes to the shared entities in photoList
        // do not reach the snapshot. The audio is copied the same way. Tags are not copied: the
        // snapshot and editInfo share the same list.
        List<PhotoInfoEntity> photos = new ArrayList<>();
        for (int i = 0; i < editInfo.getPhotos().size(); i++) {
            PhotoInfoEntity entity = new PhotoInfoEntity();
            PhotoInfoEntity photoInfoEntity = editInfo.getPhotos().get(i);
            entity.setId(photoInfoEntity.getId());
            entity.setMaskStatus(photoInfoEntity.getMaskStatus());
            entity.setType(photoInfoEntity.getType());
            entity.setWidth(photoInfoEntity.getWidth());
            entity.setBig_url(photoInfoEntity.getBig_url());
            entity.setUrl(photoInfoEntity.getUrl());
            entity.setHeight(photoInfoEntity.getHeight());
            entity.setSort(photoInfoEntity.getSort());

            photos.add(entity);
        }
        originalInfo.setPhotos(photos);

        AudioInfoEntity audioInfoEntity = new AudioInfoEntity();
        audioInfoEntity.setAttach_time(editInfo.getAudio().getAttach_time());
        audioInfoEntity.setUrl(editInfo.getAudio().getUrl());
        audioInfoEntity.setTxt(editInfo.getAudio().getTxt());
        originalInfo.setAudio(audioInfoEntity);

        originalInfo.setJob(editInfo.getJob());
        originalInfo.setBirthday(editInfo.getBirthday());
        originalInfo.setCar(editInfo.getCar());
        originalInfo.setDeclaration(editInfo.getDeclaration());
        originalInfo.setEducation(editInfo.getEducation());
        originalInfo.setHeight(editInfo.getHeight());
        originalInfo.setHouse(editInfo.getHouse());
        originalInfo.setIncome(editInfo.getIncome());
        originalInfo.setMarital_status(editInfo.getMarital_status());
        originalInfo.setSync_avatar(editInfo.getSync_avatar());
        originalInfo.setPrivacy_status(editInfo.getPrivacy_status());
        originalInfo.setWeight(editInfo.getWeight());
        originalInfo.setTags(editInfo.getTags());
        originalInfo.setGender(editInfo.getGender());

        originalInfo.setBasicModify(editInfo.isBasicModify());
    }

    //图片列表的长按拖动与点击添加
    private void setupItemTouchListener() {
        // Long press starts a drag of the pressed holder with a 70 ms vibration. A tap on the ADD
        // tile opens the camera, unless a video is still being compressed.
        rv_content.addOnItemTouchListener(new RecyclerClickListener(rv_content) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                //长按后对touchhelper开启touch事件,item拖动
                if (!CONST_ADD.equals(photoList.get(photoList.size() - 1))) {
                    itemTouchHelper.startDrag(vh);
                    VibrateUtils.vibrate(EditPersonInfoActivity.this, 70L);
                }
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                PhotoInfoEntity photoInfoEntity = photoList.get(vh.getLayoutPosition());
                if (CONST_ADD.equals(photoInfoEntity.getUrl())) {

                    if (MyApplication.isComressing()) {
                        Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Clears the shared selection list so that only the camera's new picks are
                    // added on return. PHOTO_NUM is the free space: with two photos plus ADD, size
                    // is 2 and 12 - 2 = 10 may be picked.
                    deleteSourceVideo = false;
                    MyApplication.getmSeletedImg().clear();
                    int size = photoList.size() - 1;
                    Bundle bundle = new Bundle();
                    bundle.putInt("PHOTO_NUM", 12 - size);
                    bundle.putBoolean("SHOW_VIDEO", true);
                    bundle.putString("FROM_FORUM", "from_forum");
                    AdRouter.openCamera(EditPersonInfoActivity.this, CameraConfig.CAMERA_USE_MODE.FRIEND, bundle, REQUEST_CODE_OPEN_CAMERA);

                }
            }
        });
    }

    /**
     * Routes taps from the profile rows. Rows that leave the screen or start a save are blocked
     * while a video is compressing. The picker type numbers passed to showOptionPicker (1 to 9,
     * 17) match the cases of the RecordEvent handler.
     */
    @OnClick({R.id.rl_head, R.id.rl_gender, R.id.rl_birthday, R.id.rl_stature, R.id.rl_weight, R.id.rl_education,
            R.id.rl_profession, R.id.rl_income, R.id.rl_addr, R.id.rl_car, R.id.rl_feeling, R.id.rl_hope,
            R.id.tv_audio,R.id.fl_sync_avatar, R.id.tv_check_text, R.id.ll_save, R.id.rl_finish, R.id.rl_declaration,R.id.tv_label, R.id.ll_tags})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.fl_sync_avatar:
            case R.id.tv_check_text://同步到交友封面
                // Flips the sync toggle based on the visibility of its check mark and copies the
                // result into editInfo at once.
                if (iv_sync_select.getVisibility() == View.GONE) {
                    iv_sync_select.setVisibility(View.VISIBLE);
                    syncAvatar = 1;
                    tv_check_text.setTextColor(getResources().getColor(R.color.color_507daf));
                } else {
                    syncAvatar = 0;
                    iv_sync_select.setVisibility(View.GONE);
                    tv_check_text.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                }
                editInfo.setSync_avatar(syncAvatar);
                break;
            case R.id.ll_save:
                if (MyApplication.isComressing()) {
                    Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                    return;
                }
                saveEditInfo();
                break;
            case R.id.rl_finish:
                confirmExit();
                break;
            case R.id.rl_head:

                if (MyApplication.isComressing()) {
                    Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(this, PersonDetailActivity.class);
                intent.putExtra("detail", 2);
                startActivity(intent);
                break;
            case R.id.rl_gender:
                showOptionPicker(R.array.gender, 17);
                break;
            case R.id.rl_birthday:
                showBirthdayPicker();
                break;
            case R.id.rl_stature:
                showOptionPicker(R.array.stature, 1);
                break;
            case R.id.rl_weight:
                showOptionPicker(R.array.weight, 2);
                break;
            case R.id.rl_education:
                showOptionPicker(R.array.education, 3);
                break;
            case R.id.rl_profession:
                showOptionPicker(R.array.profession, 4);
                break;
            case R.id.rl_income:
                showOptionPicker(R.array.income, 5);
                break;
            case R.id.rl_addr:
                showOptionPicker(R.array.house, 6);
                break;
            case R.id.rl_car:
                showOptionPicker(R.array.car, 7);
                break;
            case R.id.rl_feeling:
                showOptionPicker(R.array.feeling, 8);
                break;
            case R.id.rl_hope:
                showOptionPicker(R.array.hope, 9);
                break;
            case R.id.tv_label:
            case R.id.ll_tags: {

                if (MyApplication.isComressing()) {
                    Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent1 = new Intent(this,CharacterTagsActivity.class);
                startActivity(intent1);
                break;
            }

            case R.id.rl_declaration:
            {
                if (MyApplication.isComressing()) {
                    Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent1 = new Intent(this, DeclarationActivity.class);
                intent1.putExtra("DECLARATION",tv_description_content.getText().toString());
                startActivity(intent1);
                break;
            }

            case R.id.tv_audio: {
                if (MyApplication.isComressing()) {
                    Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                    return;
                }
                openRecordAudio();
            }
            break;
        }
    }

    /**
     * A new picker is built on every open, from the given string array. The type number tells the
     * picker which field is being chosen.
     */
    private void showOptionPicker(int array, int pickerType) {
        pickerDialog = new OptionPickerDialog(this, array);
        pickerDialog.showPicker(pickerType);
    }

    /**
     * Does nothing until a profile has loaded, because the current audio comes from
     * makeFriendsData.
     */
    private void openRecordAudio() {
        Intent intent = new Intent(this, RecordAudioActivity.class);
        if (makeFriendsData != null) {
            intent.putExtra("audio", makeFriendsData.getAudio());
            startActivity(intent);
        }
    }

    private void showBirthdayPicker() {
        if (!UserSession.getInstance().isLogin()) {
            return;
        }
        // Row clicks stay disabled until the dialog's dismiss listener turns them back on, which
        // prevents a second dialog from opening.
        rl_birthday.setClickable(false);
        showDatePicker(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (view.isShown()) {
                    try {
                        // DatePicker months start at 0, so 1 is added and the month and day are
                        // zero-padded. Year 1995, month 2, day 7 becomes "1995/03/07".
                        String format = year + "/";
                        if (monthOfYear + 1 < 10) {
                            format += "0" + (monthOfYear + 1) + "/";
                        } else {
                            format += (monthOfYear + 1) + "/";
                        }
                        if (dayOfMonth < 10) {
                            format += "0" + dayOfMonth;
                        } else {
                            format += dayOfMonth;
                        }
                        // Age is the difference in calendar years only, so month and day are
                        // ignored. Under 18 or over 100, the session birthday is put back (dashes
                        // turned into slashes) with a warning. If there is no session birthday,
                        // the pick is ignored with no message.
                        int age = DateUtils.getCurrentYear() - year;
                        if (age < 18) {//不足18
                            if (!StringUtils.isEmpty(userData.getBirthday())) {
                                tv_birthday.setText(userData.getBirthday());
                                tv_constellation.setText(DateUtils.getConstellation(userData.getBirthday()));
                                String timeStr = userData.getBirthday().replace("-", "/");
                                editInfo.setBirthday(Double.valueOf(DateUtils.getTimestamp(timeStr)));
                                Toast.makeText(context, R.string.age_message_18, Toast.LENGTH_LONG).show();
                            }
                        } else if (age > 100) {//超过100
                            if (!StringUtils.isEmpty(userData.getBirthday())) {
                                tv_birthday.setText(userData.getBirthday());
                                tv_constellation.setText(DateUtils.getConstellation(userData.getBirthday()));
                                String timeStr = userData.getBirthday().replace("-", "/");
                                editInfo.setBirthday(Double.valueOf(DateUtils.getTimestamp(timeStr)));
                                Toast.makeText(context, R.string.age_message_100, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            tv_birthday.setText(format);
                            tv_constellation.setText(DateUtils.getConstellation(format));
                            editInfo.setBirthday(Double.valueOf(DateUtils.getTimestamp(format)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onFinishDrag() {
        // Stores the reordered list in CacheHelper under the key "items". The sort values
        // themselves are renumbered when RecordEvent 13 arrives.
        CacheHelper.getInstance(this).put("items", (ArrayList) photoList);
    }


    /**
     * Opens the dialog on the date currently in the label. Text shorter than 10 characters, such
     * as the placeholder, falls back to today. Fixed positions 0-4, 5-7 and 8-10 are read, which
     * works for both "1995/03/07" and "1995-03-07".
     */
    private void showDatePicker(DatePickerDialog.OnDateSetListener dateSetListener) {
        String timeStr = tv_birthday.getText().toString();
        try {
            String defDateStr = stripTimePart(timeStr);
            if (TextUtils.isEmpty(defDateStr) || defDateStr.length() < 10) {
                defDateStr = formatDate(new Date());
            }
            String year = defDateStr.substring(0, 4);
            // A year of 1970 is replaced with the current year minus 23 as the default.
            if (year.equals("1970")) {
                year = "" + (DateUtils.getCurrentYear() - 23);
            }
            String month = defDateStr.substring(5, 7);
            String day = defDateStr.substring(8, 10);
            showDatePickerDialog(dateSetListener, Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDatePickerDialog(DatePickerDialog.OnDateSetListener dateSetListener, int year, int month, int day) {
        DatePickerDialog dialog = new DatePickerDialog(context, dateSetListener, year, month, day);
        DatePicker datePicker = dialog.getDatePicker();
        // Caps the picker at today so a future date cannot be chosen.
        datePicker.setMaxDate(new Date().getTime());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rl_birthday.setClickable(true);
            }
        });
        dialog.show();
    }

    /**
     * Drops a time part such as "T00:00:00" from an ISO style date, so "1995-03-07T00:00:00"
     * becomes "1995-03-07". Text without a T is returned unchanged.
     */
    private static String stripTimePart(String txt) {
        try {
            if (txt.contains("T")) {
                txt = txt.substring(0, txt.indexOf("T"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return txt;
    }

    /**
     * Formats as yyyy-MM-dd, the layout showDatePicker slices. It returns an empty string if
     * formatting throws.
     */
    private static String formatDate(Date date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd");
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. For the three accepted request codes, orientation
        // defaults to 0 when missing, and the picks are read from MyApplication's shared selection
        // list rather than from the intent.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_OPEN_CAMERA: {
                if (data != null) {
                    videoOrientation = data.getIntExtra("orientation", 0);
                }
                addSelectedPhotos();
                break;
            }
            case 1201:
            case 1202: {
                if (data != null) {
                    videoOrientation = data.getIntExtra("orientation", 0);
                }
                addSelectedPhotos();
                break;
            }
        }
    }

    //首次进入时提示同步头像，并添加选中的照片
    private void addSelectedPhotos() {
        // On the first arrival only, asks whether the cover should also become the avatar. The
        // flag is stored right after the dialog is shown, so the question is never repeated
        // whichever button is pressed. The sync button updates syncAvatar and the check mark.
        if (SpUtils.getInstance().getInt("first_enter_edit", 0) == 0) {
            final ConfirmDialog2 confirmDialog = new ConfirmDialog2(context);
            confirmDialog.showInfo("提示", "交友封面照片同步至头像，听说会增加异性缘哦~是否同步？", "同步", "取消");
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    confirmDialog.dismiss();
                }
            });
            confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    confirmDialog.dismiss();
                    iv_sync_select.setVisibility(View.VISIBLE);
                    syncAvatar = 1;
                    tv_check_text.setTextColor(getResources().getColor(R.color.color_507daf));
                }
            });
            SpUtils.getInstance().putInt("first_enter_edit", 1);
        }


        List<String> list = MyApplication.getmSeletedImg();
        try {
            String videoPath = "";
            for (int i = 0; i < list.size(); i++) {

                if(list.get(i).contains("file:")){
                    videoPath = list.get(i) + "";
                }else{
                    videoPath = "file://" + list.get(i) + "";
                }

                PhotoInfoEntity photoInfoEntity = new PhotoInfoEntity();
                photoInfoEntity.setLoaclUrl(videoPath);
                photoInfoEntity.setType(0);
                photoInfoEntity.setSort(photoList.size());
                photoInfoEntity.setWidth(videoWidth);
                photoInfoEntity.setHeight(videoHeight);
                photoList.add(photoList.size() - 1, photoInfoEntity);//添加到adapter中
            }
            // Handler message 4 then removes the ADD tile if the grid now holds 12 photos, and
            // redraws the grid.
            messageHandler.sendEmptyMessage(4);//handler中:刷新adapter视图
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a result from a picker or another screen to both the label and editInfo. The type
     * numbers match those passed by onClick, plus the photo, audio and basic-info updates.
     */
    public void onEvent(RecordEvent event) {
        switch (event.getType()) {
            case 1://stature
                tv_stature.setText(event.getContent());
                // Index 1 stores the fixed value 149 instead of parsing the label. Other labels
                // have "CM" removed and the rest parsed, so "170CM" gives 170. Weight does the
                // same with 39 and "KG".
                if (event.getIndex() == 1) {
                    editInfo.setHeight(149);
                } else {
                    editInfo.setHeight(Integer.valueOf(event.getContent().replace("CM", "")));
                }

                break;
            case 2://weight
                tv_weight.setText(event.getContent());
                if (event.getIndex() == 1) {
                    editInfo.setWeight(39);
                } else {
                    editInfo.setWeight(Integer.valueOf(event.getContent().replace("KG", "")));
                }
                break;
            case 3://education
                tv_education.setText(event.getContent());
                // Index is used directly as the 1-based option code, the same numbering
                // showProfile derives from the option arrays.
                editInfo.setEducation(event.getIndex());
                break;
            case 4://profession
                tv_profession.setText(event.getContent());
                editInfo.setJob(event.getIndex());
                break;
            case 5://income
                tv_income.setText(event.getContent());
                editInfo.setIncome(event.getIndex());
                break;
            case 6://house
                tv_addr.setText(event.getContent());
                editInfo.setHouse(event.getIndex());
                break;
            case 7://car
                tv_car.setText(event.getContent());
                editInfo.setCar(event.getIndex());
                break;
            case 8://feeling
                tv_feeling.setText(event.getContent());
                editInfo.setMarital_status(event.getIndex());
                break;
            case 9://hope
                tv_hope.setText(event.getContent());
                editInfo.setWant_gender(event.getIndex());
                break;
            case 10://个人宣言
                tv_description_content.setText(event.getContent());
                editInfo.setDeclaration(event.getContent());
                break;
            case 11://照片删除

                // Content "0" means the photo had no server id, so only ids from the server are
                // queued for deletion. A local path also removes the file from storage.
                if (!"0".equals(event.getContent())){
                    deletedPhotoIds.append(event.getContent()).append(",");
                }
                if(!StringUtils.isEmpty(event.getLocalPath())){//本地地址删除,sd卡上该文件，不是缓存里的
                    String path = event.getLocalPath().replace("file://","");
                    File file = new File(path);
                    if(file.exists()){
                        file.delete();
                    }
                }
                editInfo.setPhoto_del_ids(deletedPhotoIds.toString());

                // photoList is read as it stands when the event arrives. If only the ADD tile is
                // left, the cover hint is hidden.
                if(photoList.size() == 1 && CONST_ADD.equals(photoList.get(0).getUrl())){
                    ll_set_header.setVisibility(View.GONE);
                }

                // Rebuilds editInfo's photos from the grid, skipping the ADD tile and renumbering
                // sort from 1. The tips show unless exactly 12 photos remain.
                editInfo.getPhotos().clear();
                for (int i = 0; i < photoList.size(); i++) {

                    PhotoInfoEntity entity = photoList.get(i);
                     if(!CONST_ADD.equals(entity.getUrl())){

                         entity.setSort(i+1);
                        editInfo.getPhotos().add(entity);
                    }
                }

                if(editInfo.getPhotos().size() == 12){
                    rl_photo_tips.setVisibility(View.GONE);
                }else{
                    rl_photo_tips.setVisibility(View.VISIBLE);
                }

                if (editInfo.getPhotos().size() == 0) {
                    tv_fengmian.setVisibility(View.GONE);
                } else {
                    tv_fengmian.setVisibility(View.VISIBLE);
                }

                break;
            // After a single upload, the grid entry whose local url matches takes the server url
            // and key, and its id is set to 0 to mark it as new. mp4 entries keep the computed
            // video size. editInfo's photos are then rebuilt from the grid without the trailing
            // ADD tile.
            case 12://单张照片上传完成
                editInfo.getPhotos().clear();
                PhotoInfoEntity info = event.getPhoto();
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfoEntity model = photoList.get(i);
                    if (!StringUtils.isEmpty(model.getLoaclUrl())) {
                        if(model.getLoaclUrl().equals(info.getLoaclUrl())){
                            model.setUrl(info.getUrl());
                            model.setKey(info.getKey());
                            model.setId(0);
                            if (!model.getLoaclUrl().endsWith(".mp4")){
                                model.setWidth(info.getWidth());
                                model.setHeight(info.getHeight());
                            }
                        }
                    }
                }

                if (CONST_ADD.equals(photoList.get(photoList.size() - 1).getUrl())) {//最后一张是ADD标志
                    editInfo.getPhotos().addAll(photoList.subList(0, photoList.size() - 1));//不含ADD(末尾的一张)
                } else {
                    editInfo.getPhotos().addAll(photoList);//含有所有的photo信息,本地和网络地址都有.
                }
                break;
            // Renumbers sort from the current grid order after a reorder and rebuilds editInfo's
            // photos without the ADD tile.
            case 13://重新排序照片
                editInfo.getPhotos().clear();
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfoEntity model = photoList.get(i);
                    if (!CONST_ADD.equals(model.getUrl())) {
                        model.setSort(i + 1);
                        editInfo.getPhotos().add(model);
                    }
                }
                break;
            case 14://隐藏设置封面提示
                ll_set_header.setVisibility(View.GONE);
                break;
            case 15://语音
                editInfo.setAudio(event.getAudio());
                break;
            case 17://性别
                // Stores the index from the event as the gender code, matching the 1 and 2 that
                // showProfile derives.
                tv_gender.setText(event.getContent());
                editInfo.setGender(event.getIndex());
                break;
            case 18://基本资料更新
                // Refreshes the header from edited basic info. The new birthday goes into
                // originalInfo, not editInfo, so hasUnsavedChanges treats it as already saved.
                BasicInfoEntity infoEntity = event.getBasicInfo();
                if (!StringUtils.isEmpty(infoEntity.getHeader())) {
                    ImageUtils.loadImage(context, img_head, "" + infoEntity.getHeader());
                }
                if (StringUtils.isEmpty(infoEntity.getSign())) {
                    tv_signature.setText("暂无签名");
                } else {
                    tv_signature.setText(infoEntity.getSign());
                }
                tv_gender.setText(infoEntity.getSex());

                if (!StringUtils.isEmpty(infoEntity.getBirthday())) {
                    String timeStr = infoEntity.getBirthday().replace("-", "/");
                    tv_birthday.setText(timeStr);
                    originalInfo.setBirthday(Double.valueOf(DateUtils.getTimestamp(timeStr)));
                    tv_constellation.setText(DateUtils.getConstellation(timeStr));
                }
                break;
            case 19://上传交友照片失败
                // An upload failure ends the save chain: the progress dialog is closed with a
                // message. If the dialog is not showing, nothing happens.
                if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
                    uploadProgressDialog.dismiss();
                    Toast.makeText(this, "上传交友照片失败", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus so events no longer reach a destroyed activity.
        MyApplication.getBus().unregister(this);//凡是订阅了事件的类，都要在不需要接受事件的时候解注册
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the profile if an earlier attempt failed and a user is now logged in.
        if (loadingView != null && loadingView.isFailed()
                && UserSession.getInstance().isLogin()) {
            loadingView.dismissLoadingView();
            resetAndLoadProfile();
        }
        // Redraws tags from the app-wide list each time the screen resumes, applying the same
        // 10-tag cap and prompt rule as showProfile.
        if (MyApplication.mTags.size() > 0) {
            lab_tags.setVisibility(View.VISIBLE);
            if(MyApplication.mTags.size() >= 10){
                tv_label.setVisibility(View.GONE);
                lab_tags.setLabels(MyApplication.mTags.subList(0,10),false);
            }else{
                lab_tags.setLabels(MyApplication.mTags, false);
                tv_label.setVisibility(View.VISIBLE);
            }
        } else {
            lab_tags.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The share list is rebuilt on the next successful save, so clearing it here only drops
        // stale URLs.
        shareImageList.clear();
    }

    /**
     * Clears the compressing flag first, so later taps are not blocked. Without unsaved changes it
     * finishes at once; otherwise it asks. The dialog's OK button only closes it, and its cancel
     * button discards the edits.
     */
    private void confirmExit() {
        MyApplication.setComressing(false);
        if (hasUnsavedChanges()) {//检查是否有资料更新
            final ConfirmDialog2 confirmDialog = new ConfirmDialog2(this);
            confirmDialog.showInfo("提示", "放弃编辑后，本次编辑的内容将会丢失，确定放弃？", "取消", "确定");
            confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            // Discarding removes temporary videos and the recorded audio file named in
            // preferences, clears that preference and empties the shared selection. It then
            // finishes the screen.
            confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    try {
                        FileUtil2.clearDirectory(AppConstants.TEMP_VIDEO_DIR);
                        String path = SpUtils.getInstance().getString("audio_record_path", "");
                        if (!StringUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                                SpUtils.getInstance().putString("audio_record_path", "");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }
                    MyApplication.getmSeletedImg().clear();
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    //检查是否有资料更新
    private boolean hasUnsavedChanges() {
        // Photos count as changed when the snapshot, editInfo and the grid without the ADD tile
        // differ in count, or when any position holds a different id. A pure reorder of existing
        // photos with the same ids in place is not flagged.
        boolean hasChanged = false;
        List<PhotoInfoEntity> originalPhotos = originalInfo.getPhotos();
        List<PhotoInfoEntity> editPhotos = editInfo.getPhotos();
        int photoSize = CONST_ADD.equals(photoList.get(photoList.size() - 1).getUrl()) ? photoList.size() - 1 : photoList.size();//去掉"ADD"
        if (originalPhotos.size() == editPhotos.size() && originalPhotos.size() == photoSize) {
            for (int i = 0; i < originalPhotos.size(); i++) {
                PhotoInfoEntity originalPhotoInfo = originalPhotos.get(i);
                PhotoInfoEntity editPhotoInfo = editPhotos.get(i);
                if (originalPhotoInfo.getId() != editPhotoInfo.getId()) {
                    hasChanged = true;
                }
            }
        } else {
            hasChanged = true;
        }
        // A null declaration is treated as empty on both sides, so null and "" compare equal.
        if (editInfo.getDeclaration() == null) {
            editInfo.setDeclaration("");
        }
        if (originalInfo.getDeclaration() == null) {
            originalInfo.setDeclaration("");
        }

        if (!editInfo.getDeclaration().equals(originalInfo.getDeclaration())) {
            hasChanged = true;
        }
        // Turns the label back into a timestamp and compares it with the snapshot. An empty
        // timestamp counts as "0".
        if (!StringUtils.isEmpty(tv_birthday.getText().toString())) {
            String birthday = DateUtils.getTimestamp(tv_birthday.getText().toString());
            birthday = StringUtils.isEmpty(birthday) ? "0" : birthday;
            if (originalInfo.getBirthday() != Double.valueOf(birthday)) {
                hasChanged = true;
            }
        }

        // A changed audio url counts as a change. Audio added where the snapshot had none also
        // counts.
        if (originalInfo.getAudio() != null) {
            String originalAudio = originalInfo.getAudio().getUrl();
            if (editInfo.getAudio() != null) {
                String editAudio = editInfo.getAudio().getUrl();
                if (!originalAudio.equals(editAudio)) {
                    hasChanged = true;
                }
            }
        } else if (editInfo.getAudio() != null) {
            hasChanged = true;
        }
        // Each coded field is compared one by one. Wanted gender, tags and the sync flag are not
        // part of this comparison.
        if (editInfo.getGender() != originalInfo.getGender()) {
            hasChanged = true;
        }
        if (editInfo.getHeight() != originalInfo.getHeight()) {
            hasChanged = true;
        }
        if (editInfo.getWeight() != originalInfo.getWeight()) {
            hasChanged = true;
        }
        if (editInfo.getEducation() != originalInfo.getEducation()) {
            hasChanged = true;
        }
        if (editInfo.getJob() != originalInfo.getJob()) {
            hasChanged = true;
        }
        if (editInfo.getIncome() != originalInfo.getIncome()) {
            hasChanged = true;
        }
        if (editInfo.getHouse() != originalInfo.getHouse()) {
            hasChanged = true;
        }
        if (editInfo.getCar() != originalInfo.getCar()) {
            hasChanged = true;
        }
        if (editInfo.getMarital_status() != originalInfo.getMarital_status()) {
            hasChanged = true;
        }
        if (editInfo.getPrivacy_status() != originalInfo.getPrivacy_status()) {
            hasChanged = true;
        }
        if (editInfo.isBasicModify()) {
            hasChanged = true;
        }

        return hasChanged;
    }

    /**
     * Checks run in order: at least one photo, gender, birthday, age between 18 and 100 by
     * calendar year, then height; the first failure shows a toast and stops. With sync on, the
     * cover is uploaded as the avatar and the chain continues in the AvatarUploadEvent handler.
     * With sync off, the profile is sent at once.
     */
    private void saveEditInfo() {
        if (photoList.size() == 1 && CONST_ADD.equals(photoList.get(0).getUrl())) {
            Toast.makeText(this, "交友照片没有上传哦！", Toast.LENGTH_LONG).show();
            return;
        }
        if (editInfo.getGender() == 0) {
            Toast.makeText(this, "性别没有填写哦！", Toast.LENGTH_LONG).show();
            return;
        }
        if (editInfo.getBirthday() == 0) {
            Toast.makeText(this, "生日没有填写哦！", Toast.LENGTH_LONG).show();
            return;
        } else {
            int year = DateUtils.getCurrentYear();
            String birthdayText = tv_birthday.getText().toString();
            if (!StringUtils.isEmpty(birthdayText) && birthdayText.length() >= 4) {
                int age = year - Integer.valueOf(birthdayText.substring(0, 4));
                if (age < 18) {
                    Toast.makeText(context, R.string.age_message_18, Toast.LENGTH_LONG).show();
                    return;
                } else if (age > 100) {
                    Toast.makeText(context, R.string.age_message_100, Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        if (editInfo.getHeight() == 0) {
            Toast.makeText(this, "身高没有填写哦！", Toast.LENGTH_LONG).show();
            return;
        }


        uploadProgressDialog.show();
        if (editInfo.getSync_avatar() == 1) {
            PhotoInfoEntity photoInfoEntity = photoList.get(0);
            String imagePath = photoInfoEntity.getLoaclUrl();
            // A cover with no big_url and not the ADD tile is a local file. GIFs are rejected; an
            // mp4 has a frame extracted to use as the avatar; any other image is compressed at
            // quality 0.9 into the compress folder. Either way, UpLoadService is started with type
            // 7 and from_type "type_edit".
            if (StringUtils.isEmpty(photoInfoEntity.getBig_url()) && !CONST_ADD.equals(photoInfoEntity.getUrl())) {
                if (imagePath.endsWith(".gif")) {
                    uploadProgressDialog.dismiss();
                    Toast.makeText(context, "头像不能为动图", Toast.LENGTH_LONG).show();
                    return;
                } else if (imagePath.endsWith(".mp4")) {//视频地址处理:从本地视频上截获第一帧当做头像上传

                    extractFirstFrame(imagePath);

                } else {//本地地址
                    if (imagePath.contains("file://")) {
                        imagePath = imagePath.replace("file://", "");
                    }
                    MyApplication.setSync_avatar_path(ImageFileUtil.compressTo(imagePath, AppConstants.COMPRESS_IMAGE_DIR, ImageFileUtil.rateParam("0.9"), 0));
                    Intent intent1 = new Intent(context, UpLoadService.class);
                    intent1.putExtra("type", 7);
                    intent1.putExtra("from_type", "type_edit");
                    startService(intent1);
                }

            } else if (photoInfoEntity.getBig_url().contains("http")) {//大图地址

                // A remote cover is rejected if GifUtils reports a GIF. Otherwise it is downloaded
                // first, and the local copy is uploaded with the same type 7 service call. A
                // download error only closes the dialog.
                if(GifUtils.isGif(photoInfoEntity.getBig_url())){
                    uploadProgressDialog.dismiss();
                    Toast.makeText(context, "头像不能为动图", Toast.LENGTH_LONG).show();
                    return;
                }

                ImageLoader.getInstance().download(photoInfoEntity.getBig_url(), AppConstants.DOWNLOAD_IMAGE_DIR, new ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e, int ret) {
                        if (uploadProgressDialog != null) {
                            uploadProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(Object localPath) {
                        MyApplication.setSync_avatar_path((String) localPath);
                        Intent intent1 = new Intent(context, UpLoadService.class);
                        intent1.putExtra("type", 7);
                        intent1.putExtra("from_type", "type_edit");
                        startService(intent1);
                    }
                });

            }
        } else {
            submitEditInfo();
        }
    }


    //获取视频文件截图
    private void extractFirstFrame(String videoPath) {
        try {
            Bitmap bitmap = null;
            String vPath = null;
            if (videoPath.contains("file://")) {
                vPath = videoPath.replace("file://", "");
            }

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            File file = new File(vPath);
            if (file.exists()) {
                retriever.setDataSource(file.getAbsolutePath());
                bitmap = retriever.getFrameAtTime();
                if (bitmap != null) {
                    String imagePath = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + "_crop" + ".jpg";
                    try {
                        FileOutputStream out = new FileOutputStream(imagePath);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        out.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (new File(imagePath).exists()) {
                        Logger.info("第一帧图片文件存在");
                        MyApplication.setSync_avatar_path(imagePath);//首帧封面
                        firstFramePath = imagePath;
                        Intent intent = new Intent(context, UpLoadService.class);
                        intent.putExtra("type", 7);
                        intent.putExtra("from_type", "type_edit");
                        startService(intent);
                    } else {
                        Logger.info("第一帧图片文件不存在");
                    }

                }
            } else {
                Logger.info("视频文件不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void uploadPhotos() {
        //判断上传自己选的图片
        MyApplication.getmSeletedImg().clear();
        // Collects grid entries that have no id and no key and are not the ADD tile, meaning local
        // files not yet uploaded, into the shared selection list for the upload service.
        for (int i = 0; i < photoList.size(); i++) {
            PhotoInfoEntity entity = photoList.get(i);
            if (entity.getId() == 0 && StringUtils.isEmpty(entity.getKey()) && !CONST_ADD.equals(entity.getUrl())) {
                MyApplication.getmSeletedImg().add(entity.getLoaclUrl());
            }
        }
        // With pending files, UpLoadService type 5 uploads them and submitAfterUpload starts
        // polling. RecordEvent 12 fills in each key as uploads complete. With nothing pending, the
        // profile is sent directly.
        if (MyApplication.getmSeletedImg().size() > 0) {
            Intent intent1 = new Intent(context, UpLoadService.class);
            intent1.putExtra("type", 5);//上传交友多图
            startService(intent1);
            submitAfterUpload();
        } else {
            submitEditInfo();
        }
    }

    //所有照片都拿到key后才提交，否则通过handler继续检查
    private void submitAfterUpload() {
        // Counts grid photos without the ADD tile. The profile is sent only when editInfo holds
        // that many photos and every one has a key. For example, three photos with one still
        // uploading posts message 1 to check again.
        int uploadAccount = 0;
        if (photoList.size() > 0) {
            uploadAccount = CONST_ADD.equals(photoList.get(photoList.size() - 1).getUrl()) ? photoList.size() - 1 : photoList.size();
        }
        boolean hasUploadSuccess = true;
        for (int i = 0; i < editInfo.getPhotos().size(); i++) {
            PhotoInfoEntity model = editInfo.getPhotos().get(i);
            if (StringUtils.isEmpty(model.getKey())) {
                hasUploadSuccess = false;
                break;
            }
        }
        if (uploadAccount == editInfo.getPhotos().size() && hasUploadSuccess) {//提交数量一致,且图片有key信息了
            submitEditInfo();
        } else {
            messageHandler.sendEmptyMessage(1);
        }
    }


    /**
     * Works out whether the declaration or voice changed compared with the snapshot, treating
     * empty text and null audio as in hasUnsavedChanges. Both flags are sent along with editInfo
     * to saveMakeFriendsInfo.
     */
    private void submitEditInfo() {

        if (StringUtils.isEmpty(originalInfo.getDeclaration())) {
            originalInfo.setDeclaration("");
        }
        if (StringUtils.isEmpty(editInfo.getDeclaration())) {
            editInfo.setDeclaration("");
        }
        boolean isModifyDeclaration = false;
        boolean isModifyVoice = false;
        if (!originalInfo.getDeclaration().equals(editInfo.getDeclaration())) {
            isModifyDeclaration = true;
        }
        if (originalInfo.getAudio() != null) {
            String originalAudio = originalInfo.getAudio().getUrl();
            if (editInfo.getAudio() != null) {
                String editAudio = editInfo.getAudio().getUrl();
                if (!originalAudio.equals(editAudio)) {
                    isModifyVoice = true;
                }
            } else {
                isModifyVoice = true;
            }
        } else {
            if (editInfo.getAudio() != null) {
                isModifyVoice = true;
            }
        }

        saveRequest.saveMakeFriendsInfo(isModifyDeclaration, isModifyVoice, editInfo, new ResponseCallback<PhotoBackEntity>() {
            @Override
            public void onSuccess(PhotoBackEntity o) {
                handleSubmitResult(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int ret) {
                if (uploadProgressDialog != null) {
                    uploadProgressDialog.dismiss();
                }
            }

            // On ret 0 this updates the session's gender and birthday, writes the user to the
            // database and posts change events. It then prepares sharing and leaves or asks based
            // on whether any photo is new (id 0). The progress dialog closes whatever ret is.
            public void handleSubmitResult(PhotoBackEntity entity) {

                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    UserSession.getInstance().setGender(Integer.valueOf(editInfo.getGender()));
                    MyApplication.getBus().post(new GenderChangedEvent());
                    UserSession.getInstance().setBirthday(tv_birthday.getText().toString());
                    DaoManager.getInstance().updateUserData(UserSession.getInstance().getUserDataEntity());
                    MyApplication.getBus().post(new BirthdayChangedEvent());
                    MyApplication.getBus().post(new UserChangedEvent());
                    boolean hasNewPhotoAdded = false;
                    for (int i = 0; i < editInfo.getPhotos().size(); i++) {
                        if (editInfo.getPhotos().get(i).getId() == 0) {
                            hasNewPhotoAdded = true;
                            break;
                        }
                    }

                    shareImageList.clear();
                    //找到最后一个本地视频的路径
                    for (int i = photoList.size() - 1; i >= 0; i--) {
                        PhotoInfoEntity photoInfoEntity = photoList.get(i);
                        if (!StringUtils.isEmpty(photoInfoEntity.getLoaclUrl())) {
                            if (photoInfoEntity.getLoaclUrl().endsWith(".mp4")) {
                                if (photoInfoEntity.getLoaclUrl().startsWith("file://")) {
                                    shareVideoPath = photoInfoEntity.getLoaclUrl().replace("file://", "");
                                } else {
                                    shareVideoPath = photoInfoEntity.getLoaclUrl();
                                }
                                break;
                            }
                        }
                    }

                    // Also scanned from the end, so the last returned photo that has a video_url
                    // supplies the cover.
                    for (int i = entity.getData().getAll_photos().size() - 1; i >= 0; i--) {
                        PhotoBackData backData = entity.getData().getAll_photos().get(i);
                        if (!StringUtils.isEmpty(backData.getVideo_url())) {
                            videoCoverData = backData;
                            break;
                        }
                    }

                    for (PhotoBackData data : entity.getData().getAll_photos()) {

                        if (shareImageList.size() < 9) {
                            // Adds size hints to at most nine URLs. A URL already holding "?" gets
                            // "/width/W/height/H"; otherwise "?width/W/height/H" is added, so
                            // "a.jpg" at 800 by 600 becomes "a.jpg?width/800/height/600".
                            if (data.getBig_url().contains("?")) {
                                shareImageList.add(data.getBig_url() + "/width/" + data.getWidth() + "/height/" + data.getHeight());
                            } else {
                                shareImageList.add(data.getBig_url() + "?width/" + data.getWidth() + "/height/" + data.getHeight());
                            }
                            Logger.debug("shareList url:" + data.getBig_url() + "width/" + data.getWidth() + "/height/" + data.getHeight());
                        }
                    }
                    if (needRefresh) {//需要刷新时发送一个刷新的事件
                        MyApplication.getBus().post(new RefreshEvent());
                        needRefresh = false;
                    }

                    Logger.debug("edit flag:" + hasNewPhotoAdded);
                    // New photos lead to an offer to share. Declining clears the temporary videos
                    // and then leaves according to enterType. Accepting opens PaiPublishActivity
                    // with either the local video and cover data or the image list, then finishes.
                    if (hasNewPhotoAdded) {
                        final ConfirmDialog2 confirmDialog = new ConfirmDialog2(context);
                        confirmDialog.showInfo("提示", "资料更新成功，是否分享动态到" + getResources().getString(R.string.pai_name) + "？", "分享", "取消");
                        confirmDialog.setCanceledOnTouchOutside(false);
                        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                FileUtil2.clearDirectory(AppConstants.TEMP_VIDEO_DIR);
                                if (enterType == 1) {
                                    Intent intent2 = new Intent(context, PaiFriendActivity.class);
                                    startActivity(intent2);
                                    finish();
                                } else if (enterType == 2) {
                                    finish();
                                } else if (enterType == 3) {
                                    finish();
                                }
                            }
                        });
                        confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();

                                if (!StringUtils.isEmpty(shareVideoPath)){
                                    Intent intent1 = new Intent(context,PaiPublishActivity.class);
                                    intent1.putExtra("VIDEO_PATH",shareVideoPath);
                                    intent1.putExtra("share_text",entity.getData().getShare_txt());
                                    intent1.putExtra("COVER_PATH",videoCoverData.getUrl());
                                    intent1.putExtra("share_video_key",videoCoverData.getKey());
                                    intent1.putExtra("width",videoCoverData.getWidth());
                                    intent1.putExtra("height",videoCoverData.getHeight());
                                    intent1.putExtra("share_from",true);
                                    intent1.putExtra("need_start_photo_select_activity", false);

                                    startActivity(intent1);
                                }else{
                                    Intent intent1 = new Intent(context, PaiPublishActivity.class);
                                    intent1.putCharSequenceArrayListExtra("share_img_list", shareImageList);
                                    intent1.putExtra("share_text", entity.getData().getShare_txt());
                                    intent1.putExtra("share_from", true);

                                    startActivity(intent1);
                                }

                                finish();
                            }
                        });
                    } else {
                        // Without new photos, the screen leaves at once for enterType 1, 2 or 3.
                        // For any other value it stays open.
                        if (enterType == 1) {
                            Intent intent2 = new Intent(context, PaiFriendActivity.class);
                            startActivity(intent2);
                            finish();
                        } else if (enterType == 3) {
                            finish();
                        } else if (enterType == 2) {
                            finish();
                        }
                    }
                    // Clears editInfo's photos after a successful save. The grid still holds them.
                    AppSettingManager.getInstance().clearLoginState();
                    editInfo.getPhotos().clear();
                }

                uploadProgressDialog.dismiss();
            }
        });
    }


    //头像上传
    public void onEvent(AvatarUploadEvent event) {
        // Handles only uploads started by this screen, marked "type_edit". A successful file
        // upload is registered as the new avatar by its key; a failure shows a toast.
        if ("type_edit".equals(event.getFromType())) {
            if (event.isSuccess()) {
                avatarUploadRequest.uploadAvatar(1, event.getKey(), new ResponseCallback<ResultUploadAvatarEntity>() {
                    @Override
                    public void onSuccess(ResultUploadAvatarEntity o) {
                        handleAvatarUpload(o);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e, int ret) {
                        if (uploadProgressDialog != null) {
                            uploadProgressDialog.dismiss();
                        }
                        Toast.makeText(EditPersonInfoActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }

                    public void handleAvatarUpload(ResultUploadAvatarEntity result) {
                        super.onSuccess(result);
                        if (result.getRet() == 0) {
                            if (result.getData() != null) {
                                AppSettingManager.getInstance().clearLoginState();
                                // Removes the icon URI from Fresco's memory and disk caches so the
                                // header shows the new image rather than an older copy saved under
                                // the same address.
                                Uri uri = Uri.parse(result.getData().getIcon());

                                //清除该头像地址的图片缓存
                                ImagePipeline controller = Fresco.getImagePipeline();
                                controller.evictFromMemoryCache(uri);
                                controller.evictFromDiskCache(uri);
                                controller.evictFromCache(uri);

                               ImageUtils.displayImage(img_head,uri);

                                img_head.setImageURI(uri);

                                // Writes the new face url to the session, refreshes the account
                                // avatar and stores the user in the database.
                                UserSession.getInstance().getUserDataEntity().setFaceurl(result.getData().getIcon());
                                AccountManager.refreshAvatar();
                                DaoManager.getInstance().updateUserData(UserSession.getInstance().getUserDataEntity());

                                Logger.log("UploadUserAvatarEvent", "faceUrl===>" + result.getData().getIcon());
                                Toast.makeText(EditPersonInfoActivity.this, "上传头像成功", Toast.LENGTH_SHORT).show();

                                //删除视频第一帧图片
                                if(!StringUtils.isEmpty(firstFramePath)){
                                    // Deletes the saved video frame, if there was one, once it is
                                    // no longer needed.
                                    File file = new File(firstFramePath);
                                    if(file.exists()){
                                        file.delete();
                                        Logger.info("删除本地视频封面成功");
                                    }
                                }


                                // After announcing the new avatar, the chain continues with
                                // uploadPhotos, which leads on to the profile submit.
                                MyApplication.getBus().post(new AvatarUpdatedEvent());//通知头像已修改

                                //上传头像成功后，上传图片，视频
                                uploadPhotos();
                            } else {
                                Toast.makeText(EditPersonInfoActivity.this, result.getText(), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // A non-zero ret only closes the dialog, so the save stops there.
                            if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
                                uploadProgressDialog.dismiss();
                            }
                        }
                    }
                });
            } else {
                Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Records the picked video's size before the picks are added, so the new entries carry it.
     */
    public void onEvent(VideoInfoEvent event) {
        setVideoSize(event.getWidth(), event.getHeight());
        addSelectedPhotos();
    }

    /**
     * Refreshes the header from the session after another screen changes the user's basic info.
     */
    public void onEvent(UpdateUserInfoEvent event) {
        showUserInfo();//更新显示个人信息
    }


    /**
     * Scales the video so its height is 960 and keeps the aspect ratio. 1080 by 1920 gives 540 by
     * 960, while 1920 by 1080 gives 1706 by 960 and sets landscape orientation 2.
     */
    private void setVideoSize(int width, int height) {

        videoHeight = 960;
        videoWidth = (int) ((float) width / height * 960.0f);
        if (videoWidth > videoHeight) {
            videoOrientation = 2;
        }
    }


    /**
     * Sizes the output from the display, then starts the transcode 200 ms later through the
     * handler.
     */
    private void prepareVideoCompression() {
        computeVideoSize();
        //开始压缩, 延迟200毫秒
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                transcodeVideo();
            }
        }, 200L);
    }

    /**
     * Uses the real display size where the API allows (level 17 and up). Portrait puts 960 on the
     * height and landscape on the width, and the other side is the screen's width-to-height ratio
     * times 960, so 1080 by 2340 gives 443.
     */
    private void computeVideoSize() {
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        int deviceWidth = dm.widthPixels;
        int deviceHeitht = dm.heightPixels;
        if (videoOrientation == 1) {
            videoHeight = 960;
            videoWidth = (int) ((float) deviceWidth / deviceHeitht * 960.0f);
        } else {
            videoWidth = 960;
            videoHeight = (int) ((float) deviceWidth / deviceHeitht * 960.0f);
        }

    }

    private void transcodeVideo() {
        // Runs the transcode on a new thread. Results come back through messageHandler (message 3)
        // or runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                compressVideo();
            }

            private void compressVideo() {

                try {
                    String videoFilePath = "";
                    if (videoPath.startsWith("file://")) {
                        videoFilePath = videoPath.replace("file://", "");
                    }
                    final File videoFile = new File(videoFilePath);
                    if (!videoFile.exists()) {
                        Logger.debug("没有找到原视频文件");
                        return;
                    }
                    String videoName = videoFile.getName();
                    // Names the output by replacing ".mp4" in the source name with the time
                    // suffix. Handler message 3 rebuilds the same name to find the matching tile.
                    compressedVideoSuffix = System.currentTimeMillis() + "comp.mp4";
                    final String compressedVideoName = videoName.replace(".mp4", compressedVideoSuffix);

                    final String compressVideoPath = AppConstants.TEMP_VIDEO_DIR + compressedVideoName;
                    File compressDir = new File(AppConstants.TEMP_VIDEO_DIR);
                    if (!compressDir.exists()) {
                        try {
                            compressDir.mkdirs();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Output goes to the temporary video folder, which confirmExit and the
                    // share-decline path clear.
                    DensityUtil.prepareDir(AppConstants.TEMP_VIDEO_DIR);
                    final File compressedVideoFile = new File(compressVideoPath);
                    final File tempVideoFile = new File(getApplicationInfo().dataDir);
                    PLShortVideoTranscoder mShortVideoTranscoder = new PLShortVideoTranscoder(getApplicationContext(), videoFile.getCanonicalPath(), compressedVideoFile.getCanonicalPath());
                    PLMediaFile mMediaFile = new PLMediaFile(videoFile.getCanonicalPath());
                    // The target size and bitrate come from BitmapUtil, based on the source
                    // video's dimensions and bitrate.
                    Pair<Integer, Integer> mDstSize = BitmapUtil.calcTargetSize(mMediaFile.getVideoWidth(), mMediaFile.getVideoHeight());
                    int dstVideoKbps = BitmapUtil.calcBitrate(mMediaFile.getVideoBitrate());
                    mShortVideoTranscoder.transcode(mDstSize.first, mDstSize.second, dstVideoKbps, new PLVideoSaveListener() {
                        @Override
                        public void onSaveVideoSuccess(final String videoPath) {
                            // When deletion is enabled, the source file is removed. Its parent
                            // folder is also deleted if the file name contains that folder's name.
                            if (deleteSourceVideo) {
                                videoFile.delete();//删除原视频
                                String parentName = videoFile.getParentFile().getName();
                                if (videoFile.getName().contains(parentName)) {
                                    FileUtil2.deleteFile(videoFile.getParentFile().getPath());
                                }
                            }
                            Message message = new Message();
                            message.what = 3;
                            Bundle bundle = new Bundle();
                            bundle.putString("COMPRESS_VIDEO_PATH", "file://" + compressedVideoFile.getPath());
                            bundle.putString("COMPRESS_VIDEO_NAME", compressedVideoName);
                            message.setData(bundle);
                            messageHandler.sendMessage(message);
                            Logger.info("压缩成功的地址:" + compressedVideoFile.getPath());
                        }

                        @Override
                        public void onSaveVideoFailed(final int errorCode) {
                            // A failure only shows a toast on the UI thread. The snackbar and the
                            // grid entry are left as they were.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "视频压缩失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onSaveVideoCanceled() {
                        }

                        @Override
                        public void onProgressUpdate(float percentage) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


}
