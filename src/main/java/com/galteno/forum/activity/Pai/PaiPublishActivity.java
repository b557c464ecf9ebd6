/*
 * Composes a local-circle post from text, images chosen in a picker or a recorded video, and the
 * last known location. It then saves the post as a draft and hands the upload off. Intent extras
 * fill the fields at setup, and shared images or a reopened draft are copied into the
 * application-wide selected-image list. onResume mirrors that list into images each time the
 * screen returns from the picker. publish writes the post, its video row and its image rows
 * through the DAOs, then opens the detail screen carrying the upload service intent and closes
 * this form.
 */
package com.galteno.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.publish.camera.CameraConfig;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.service.UpLoadService;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.StringUtils;
import com.greendao.ImagePathEntityDao;
import com.greendao.Pai_PublishEntityDao;
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.model.ImagePathEntity;
import com.wangjing.dbhelper.model.Pai_PublishEntity;
import com.wangjing.dbhelper.model.PublishVideoEntity;
import com.wangjing.dbhelper.session.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布本地圈：文字（#标签# 为话题标签）、选好的图片或拍好的视频、当前位置。
 * 发布时存成草稿（Pai_PublishEntity），打开详情页由它启动上传服务（type 3）并显示发布进度。
 */
public class PaiPublishActivity extends BaseActivity {

    private String videoPath;
    private String coverPath;
    private String shareVideoKey;
    private int videoWidth;
    private int videoHeight;
    private String shareText;
    private boolean shareFrom;
    private ArrayList<CharSequence> shareImageList;
    private boolean needStartPhotoSelect;
    /**
     * Set when editing an existing draft; loadDraft resets it to null if the row no longer exists,
     * so publish then inserts a new row instead of replacing one.
     */
    private Long draftId;
    private boolean goToMain;

    private EditText contentView;
    private TextView attachView;
    /**
     * Snapshot of the shared selected-image list, refreshed in onResume; publish saves exactly
     * these paths.
     */
    private final List<String> images = new ArrayList<>();

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_publish);
        if (getIntent() != null) {
            videoPath = getIntent().getStringExtra("VIDEO_PATH");
            coverPath = getIntent().getStringExtra("COVER_PATH");
            shareVideoKey = getIntent().getStringExtra("share_video_key");
            videoWidth = getIntent().getIntExtra("width", 0);
            videoHeight = getIntent().getIntExtra("height", 0);
            shareText = getIntent().getStringExtra("share_text");
            shareFrom = getIntent().getBooleanExtra("share_from", false);
            shareImageList = getIntent().getCharSequenceArrayListExtra("share_img_list");
            // Defaults to true, so the picker opens on entry unless the caller opts out or one of
            // the conditions at the end of setup blocks it.
            needStartPhotoSelect = getIntent().getBooleanExtra("need_start_photo_select_activity", true);
            // Boxed Long so that a missing extra stays null, which marks a new post rather than an
            // edit.
            draftId = (Long) getIntent().getSerializableExtra("edit_draft_database_id");
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        }
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), getString(R.string.pai_publish_title));
        contentView = (EditText) findViewById(R.id.et_content);
        attachView = (TextView) findViewById(R.id.tv_attach);
        String content = getIntent() == null ? null : getIntent().getStringExtra("content");
        // Shared text wins over the plain content extra whenever it is non-empty.
        contentView.setText(StringUtils.isEmpty(shareText) ? content : shareText);
        // Shared images are appended to the global selection; if a draft is found next, loadDraft
        // clears that list again.
        if (shareImageList != null) {
            for (CharSequence path : shareImageList) {
                MyApplication.getmSeletedImg().add(path.toString());
            }
        }
        if (draftId != null) {
            loadDraft();
        }
        // The label uses the fix available at creation; publish reads the last location again, so
        // the saved address can differ if a newer fix arrives in between.
        String place = placeOf(MyApplication.locationService.getLastLocation());
        ((TextView) findViewById(R.id.tv_location)).setText(StringUtils.isEmpty(place) ? getString(R.string.pai_publish_no_location) : place);
        findViewById(R.id.btn_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoPicker();
            }
        });
        findViewById(R.id.tv_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        // The picker opens by itself only for a fresh post: no draft, no share, no video and no
        // images already selected.
        if (needStartPhotoSelect && draftId == null && !shareFrom && StringUtils.isEmpty(videoPath)
                && MyApplication.getmSeletedImg().isEmpty()) {
            openPhotoPicker();
        }
    }

    @Override
    protected void onResume() {
        // Runs after initViewsAndData and again after the picker returns, so images holds the
        // latest global selection before publish can read it.
        super.onResume();
        images.clear();
        images.addAll(MyApplication.getmSeletedImg());
        // A video takes precedence in the label; the image count is shown only when there is no
        // video path.
        if (!StringUtils.isEmpty(videoPath)) {
            attachView.setText(R.string.pai_publish_video);
        } else {
            attachView.setText(getString(R.string.pai_publish_images, images.size()));
        }
    }

    private void openPhotoPicker() {
        Bundle extras = new Bundle();
        extras.putSerializable("from_type", CameraConfig.CAMERA_USE_MODE.PAI);
        // Caps the picker at nine images.
        extras.putInt("PHOTO_NUM", 9);
        AdRouter.openPhotoPicker(this, extras);
    }

    /** 定位到的地点：详细地址，没有时为城市与区县；没有定位时为空 */
    private static String placeOf(BDLocation location) {
        // Example: a location with no address string, city A and a null district yields A; a null
        // location yields an empty string, which the caller replaces with the no-location text.
        if (location == null) {
            return "";
        }
        if (!StringUtils.isEmpty(location.getAddrStr())) {
            return location.getAddrStr();
        }
        return (location.getCity() == null ? "" : location.getCity()) + (location.getDistrict() == null ? "" : location.getDistrict());
    }

    /** 草稿箱里的草稿：内容、图片与视频 */
    private void loadDraft() {
        // Looks the draft up by primary key; unique() gives null when no row matches, which is
        // handled below.
        Pai_PublishEntity draft = DaoManager.getPaiPublishDao().queryBuilder()
                .where(Pai_PublishEntityDao.Properties.Id.eq(draftId)).unique();
        if (draft == null) {
            draftId = null;
            return;
        }
        contentView.setText(draft.getContent());
        // Replaces any images picked or shared before, so the draft's own images become the
        // selection.
        MyApplication.getmSeletedImg().clear();
        if (draft.getImagePath() != null) {
            for (ImagePathEntity image : draft.getImagePath()) {
                MyApplication.getmSeletedImg().add(image.getPath());
            }
        }
        // The draft's video path and cover replace those from the intent; the share key and
        // dimensions keep their intent values.
        if (draft.getPublishVideoEntity() != null) {
            videoPath = draft.getPublishVideoEntity().getUrl();
            coverPath = draft.getPublishVideoEntity().getCover();
        }
    }

    private void publish() {
        // Returns before anything is written when this check fails.
        if (!DensityUtil.canPublish(this, 2)) {
            return;
        }
        String content = contentView.getText().toString().trim();
        // A post needs at least one of trimmed text, an image or a video; text made only of spaces
        // counts as empty.
        if (StringUtils.isEmpty(content) && images.isEmpty() && StringUtils.isEmpty(videoPath)) {
            Toast.makeText(this, R.string.pai_publish_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Pai_PublishEntity entity = new Pai_PublishEntity();
        entity.setUid(UserSession.getInstance().getUid());
        entity.setContent(content);
        BDLocation location = MyApplication.locationService.getLastLocation();
        // Coordinates are stored as strings, empty without a fix, while the service intent below
        // gets 0.0 in that case.
        entity.setLongitude(location == null ? "" : String.valueOf(location.getLongitude()));
        entity.setLatitude(location == null ? "" : String.valueOf(location.getLatitude()));
        entity.setAddress(placeOf(location));
        entity.setAtUserIds("");
        // UploadVideoActivity lists any state other than 4 as still sending, so a video post saved
        // here shows there as sending.
        entity.setState(1);
        if (!StringUtils.isEmpty(videoPath)) {
            PublishVideoEntity video = new PublishVideoEntity();
            video.setUrl(videoPath);
            video.setCover(coverPath);
            video.setQiNiukey(shareVideoKey);
            video.setW(videoWidth);
            video.setH(videoHeight);
            // The video row is inserted first so the id returned by insert can be linked from the
            // post.
            entity.setVideo(DaoManager.getPublishVideoDao().insert(video));
        }
        // For an edit, the draft's old image rows are deleted and the post is replaced under the
        // same id, so the image rows inserted below form the full set; a new post gets its id from
        // insert.
        if (draftId != null) {
            entity.setId(draftId);
            DaoManager.getImagePathDao().queryBuilder().where(ImagePathEntityDao.Properties.PaiId.eq(draftId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            DaoManager.getPaiPublishDao().insertOrReplace(entity);
        } else {
            DaoManager.getPaiPublishDao().insert(entity);
        }
        // Must run after the post is written, because each image row points to entity.getId().
        for (String path : images) {
            ImagePathEntity image = new ImagePathEntity();
            image.setPaiId(entity.getId());
            image.setPath(path);
            DaoManager.getImagePathDao().insert(image);
        }

        // The service is not started here; this intent is packed into the detail screen's intent
        // below.
        Intent service = new Intent(this, UpLoadService.class);
        service.putExtra("type", 3);
        service.putExtra("upload_entity_id", entity.getId());
        service.putExtra("publish_item_sending_index", 0);
        service.putExtra("upload_video_path", videoPath);
        // Example: a freshly recorded video with no share key gives true; a shared video that
        // already has a key, or a post with only images, gives false.
        service.putExtra("upload_after_comp", !StringUtils.isEmpty(videoPath) && StringUtils.isEmpty(shareVideoKey));
        service.putExtra("latitude", location == null ? 0.0 : location.getLatitude());
        service.putExtra("longitude", location == null ? 0.0 : location.getLongitude());
        Intent detail = new Intent(this, PaiDetailActivity.class);
        detail.putExtra("SHOW_UPLOAD", true);
        detail.putExtra("SERVICE_INTENT", service);
        detail.putExtra("is_video", !StringUtils.isEmpty(videoPath));
        startActivity(detail);
        // Closes the form so back from the detail screen does not return to it.
        finish();
    }

    @Override
    public void onBackPressed() {
        // When the caller set isGoToMain, back leaves through finishToMain instead of a plain
        // finish.
        if (goToMain) {
            finishToMain();
        } else {
            finish();
        }
    }
}
