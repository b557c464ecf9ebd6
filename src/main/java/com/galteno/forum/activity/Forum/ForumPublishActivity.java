/*
 * Composes a forum post from a forum, an optional theme type, a title, content, up to nine images,
 * and the single-select fields of the chosen sort type. On publish it checks the input and stores
 * a pending post with its text segment, image paths and per-image size records. It also creates or
 * updates a draft that points at the post, then starts UpLoadService with type 2 and the post id.
 * When the screen opens from a draft or a failed post, loadSavedPost fills in the old values
 * first, and publish deletes the old pending post before inserting the new one. Single-select
 * choices arrive through the event bus in onEvent.
 */
package com.galteno.forum.activity.Forum;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.photo.PhotoActivity;
import com.galteno.forum.activity.publish.camera.CameraConfig;
import com.galteno.forum.api.DataLoader;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.forum.ForumInitEntity;
import com.galteno.forum.entity.forum.ResultAllForumEntity;
import com.galteno.forum.entity.forum.SortTypeEntity;
import com.galteno.forum.entity.forum.ThemeTypeEntity;
import com.galteno.forum.event.upload.UploadEvent;
import com.galteno.forum.service.ColumnService;
import com.galteno.forum.service.UpLoadService;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;
import com.greendao.ForumImagePathEntityDao;
import com.greendao.MyDraftEntityDao;
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.model.AddImgTextEntity;
import com.wangjing.dbhelper.model.ForumImagePathEntity;
import com.wangjing.dbhelper.model.ForumQiNiuKeyEntity;
import com.wangjing.dbhelper.model.Forum_PublishEntity;
import com.wangjing.dbhelper.model.MyDraftEntity;
import com.wangjing.dbhelper.model.TypesBean;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖页面：版块、标题、内容、图片与所选分类的单选字段。发表时存为待发帖子（Forum_PublishEntity）和草稿，
 * 交给上传服务（type 2）发送，然后打开版块的帖子列表，列表里显示发送中/发送失败的帖子。
 * 从草稿箱或发送失败的帖子打开时带出原内容，发表后替换原来的待发帖子。
 */
public class ForumPublishActivity extends BaseActivity {

    /**
     * Request code for the photo picker. onActivityResult matches it before replacing the images.
     */
    private static final int REQUEST_PHOTO = 1201;

    private String fid;
    private String fname;
    private ThemeTypeEntity themeType;
    private int isSort;
    private int typePosition;
    private ForumInitEntity.DataEntity forumData;
    private boolean webviewPublish;
    private String tag;
    private String functionName;
    private boolean editDraft;
    private Long draftId;
    private boolean goToMain;
    private LinearLayout fieldLayout;
    /**
     * Not used on this screen; it is passed on to UpLoadService unchanged.
     */
    private int sendingIndex;
    /**
     * 0 until a theme type is picked or restored. publish rejects a value of 0 or less when the
     * theme type is required.
     */
    private int typeId;
    /**
     * Comes from the sort type at typePosition for a new post, or from the saved post when
     * editing.
     */
    private int sortId;
    /**
     * Pending post being edited, or null for a new post. publish deletes it and its image rows,
     * then inserts a replacement.
     */
    private Forum_PublishEntity savedPost;
    /**
     * Draft row linked to the post. publish creates it when null and always overwrites its fields.
     */
    private MyDraftEntity draft;
    private ArrayList<String> images = new ArrayList<>();
    /** 单选字段 kindid -> 选中的 optionid */
    private JSONObject selectedOptions = new JSONObject();
    private TextView forumNameView;
    private TextView themeTypeView;
    private EditText titleView;
    private EditText contentView;
    private LinearLayout imageLayout;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        String editItemId = null;
        if (getIntent() != null) {
            fid = getIntent().getStringExtra("fid");
            fname = getIntent().getStringExtra("fname");
            themeType = (ThemeTypeEntity) getIntent().getSerializableExtra("ftheme");
            isSort = getIntent().getIntExtra("f_is_sort", 0);
            // -1 means no sort type was chosen. Every use of it is range-checked against the
            // forum's sort types.
            typePosition = getIntent().getIntExtra("type_position", -1);
            forumData = (ForumInitEntity.DataEntity) getIntent().getSerializableExtra("PUBLISH_DATA");
            webviewPublish = getIntent().getBooleanExtra("webview_publish_forum", false);
            tag = getIntent().getStringExtra("tag");
            functionName = getIntent().getStringExtra("functionName");
            editDraft = getIntent().getBooleanExtra("edit_draft_forum", false);
            draftId = (Long) getIntent().getSerializableExtra("edit_draft_database_id");
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            editItemId = getIntent().getStringExtra("edit_item_database_id");
            sendingIndex = getIntent().getIntExtra("publish_item_sending_index", 0);
        }
        // Registered before the UI is built so onEvent can receive single-select results; the
        // registration is released in onDestroy.
        MyApplication.getBus().register(this);
        setContentView(R.layout.activity_forum_publish);
        forumNameView = (TextView) findViewById(R.id.tv_forum_name);
        themeTypeView = (TextView) findViewById(R.id.tv_theme_type);
        titleView = (EditText) findViewById(R.id.et_title);
        contentView = (EditText) findViewById(R.id.et_content);
        imageLayout = (LinearLayout) findViewById(R.id.ll_images);
        // Must run after the views are found, because it sets the title and content text. It must
        // also run before fname is shown and before showImages and showThemeTypes, because it can
        // replace fid, fname, images and typeId.
        loadSavedPost(editItemId);
        forumNameView.setText(fname);
        // The forum picker is offered only when no fid is known. A restored post always sets fid,
        // so the picker is not offered when editing.
        if (StringUtils.isEmpty(fid)) {
            forumNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseForum();
                }
            });
        }
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tv_add_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeds the shared selection with the current images so the picker starts with
                // them selected. onActivityResult reads the result back from the same list.
                MyApplication.getmSeletedImg().clear();
                MyApplication.getmSeletedImg().addAll(images);
                Intent intent = new Intent(ForumPublishActivity.this, PhotoActivity.class);
                intent.putExtra("from_type", CameraConfig.CAMERA_USE_MODE.FORUM);
                intent.putExtra("PHOTO_NUM", 9);
                startActivityForResult(intent, REQUEST_PHOTO);
            }
        });
        findViewById(R.id.tv_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        showImages();
        // Both of these read state set by loadSavedPost: showSortFields uses typePosition and
        // showThemeTypes uses typeId.
        showSortFields();
        showThemeTypes();
    }

    /**
     * 草稿箱里的草稿，或版块列表里发送失败的帖子：带出它的版块、标题、内容和图片
     */
    private void loadSavedPost(String editItemId) {
        // There are two ways in. A draft id loads the draft and then the post it points to. A post
        // id loads the post and then the first draft of type 0 that points at it. Either lookup
        // may find nothing.
        if (editDraft && draftId != null) {
            draft = ColumnService.getDraft(draftId);
            if (draft != null && draft.getPublishId() != null) {
                savedPost = DaoManager.getForumPublishDao().load(draft.getPublishId());
            }
        } else if (!StringUtils.isEmpty(editItemId)) {
            // editItemId must be numeric, or Long.valueOf throws NumberFormatException.
            savedPost = DaoManager.getForumPublishDao().load(Long.valueOf(editItemId));
            if (savedPost != null) {
                draft = DaoManager.getMyDraftDao().queryBuilder()
                        .where(MyDraftEntityDao.Properties.Type.eq(0), MyDraftEntityDao.Properties.PublishId.eq(savedPost.getId()))
                        .limit(1).unique();
            }
        }
        if (savedPost == null) {
            // For a new post, sortId comes from the chosen sort type. For example, typePosition 1
            // with three types takes types[1].getSortid(). A position out of range leaves sortId
            // at 0.
            if (forumData != null && forumData.getSort() != null && forumData.getSort().getTypes() != null
                    && typePosition >= 0 && typePosition < forumData.getSort().getTypes().size()) {
                sortId = forumData.getSort().getTypes().get(typePosition).getSortid();
            }
            return;
        }
        fid = String.valueOf(savedPost.getFid());
        if (draft != null) {
            // Without a draft, the forum name from the intent is kept, while fid always comes from
            // the saved post.
            fname = draft.getTypeName();
        }
        typeId = savedPost.getTypeid();
        sortId = savedPost.getSortid();
        titleView.setText(savedPost.getForumTitle());
        contentView.setText(savedPost.getForumContent());
        // Sorting by ascending row id gives back the images in the order publish inserted them.
        List<ForumImagePathEntity> paths = DaoManager.getForumImagePathDao().queryBuilder()
                .where(ForumImagePathEntityDao.Properties.PublishId.eq(savedPost.getId()))
                .orderAsc(ForumImagePathEntityDao.Properties.Id).list();
        for (ForumImagePathEntity path : paths) {
            images.add(path.getLocalImagePath());
        }
    }

    /**
     * 没有指定版块时（首页发布菜单、快捷方式）从全部版块里选一个
     */
    private void chooseForum() {
        new DataLoader<ResultAllForumEntity>().getAllForums(new ResponseCallback<ResultAllForumEntity>() {
            @Override
            public void onSuccess(ResultAllForumEntity response) {
                // Any non-zero ret or missing data shows the server's text and opens no dialog.
                if (response.getRet() != 0 || response.getData() == null || response.getData().getForums() == null) {
                    Toast.makeText(ForumPublishActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Subforums of all groups are merged into one list, so the dialog's `which` index
                // points straight back into forums.
                final List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> forums = new ArrayList<>();
                for (ResultAllForumEntity.DataEntity.ForumsEntity group : response.getData().getForums()) {
                    if (group.getSubforum() != null) {
                        forums.addAll(group.getSubforum());
                    }
                }
                String[] names = new String[forums.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = forums.get(i).getName();
                }
                new AlertDialog.Builder(ForumPublishActivity.this).setTitle(R.string.forum_publish_board_hint)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Setting fid here is what lets publish pass its forum check.
                                fid = forums.get(which).getFid();
                                fname = forums.get(which).getName();
                                forumNameView.setText(fname);
                            }
                        }).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick replaces the images; a cancel keeps the current ones. The shared
        // list is cleared after it is read.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK) {
            images.clear();
            images.addAll(MyApplication.getmSeletedImg());
            MyApplication.getmSeletedImg().clear();
            showImages();
        }
    }

    /**
     * 已选图片的缩略图，点一张去掉它
     */
    private void showImages() {
        imageLayout.removeAllViews();
        int size = DensityUtil.dp2px(this, 72);
        for (final String path : images) {
            ImageView image = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = DensityUtil.dp2px(this, 6);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageBitmap(ImageUtils.decodeSampledBitmap(path.replace("file://", ""), size, size));
            image.setTag(path);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the first entry equal to path, then rebuilds every thumbnail from
                    // the list.
                    images.remove(path);
                    showImages();
                }
            });
            imageLayout.addView(image, params);
        }
    }

    /**
     * 所选分类的单选字段：点一项打开单项选择页，选中的选项显示在字段后
     */
    private void showSortFields() {
        // Assigned before the early return, so onEvent can always search this layout even when no
        // field rows are added.
        fieldLayout = (LinearLayout) findViewById(R.id.ll_sort_fields);
        if (forumData == null || forumData.getSort() == null || forumData.getSort().getTypes() == null
                || typePosition < 0 || typePosition >= forumData.getSort().getTypes().size()
                || forumData.getSort().getTypes().get(typePosition).getData() == null) {
            return;
        }
        for (final SortTypeEntity.DataBean field : forumData.getSort().getTypes().get(typePosition).getData()) {
            // Only fields of type 2 get a row.
            if (field.getType() != 2) {
                continue;
            }
            TextView row = new TextView(this);
            // The padding values are raw pixels, not dp.
            row.setPadding(36, 36, 36, 36);
            // onEvent finds this row again through its kindid tag.
            row.setTag(field.getKindid());
            row.setText(field.getTitle() + "：请选择");
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ForumPublishActivity.this, SingleSelectActivity.class);
                    intent.putExtra("SINGLE_SELECT", field);
                    // The chosen option does not come back as an activity result; it arrives later
                    // through the bus in onEvent.
                    startActivity(intent);
                }
            });
            fieldLayout.addView(row);
        }
    }

    /**
     * 版块的主题分类：点开从版块的分类里选一个，发表时带上它的 typeid
     */
    private void showThemeTypes() {
        if (themeType == null || themeType.getTypes() == null || themeType.getTypes().isEmpty()) {
            return;
        }
        final List<TypesBean> types = themeType.getTypes();
        final String[] names = new String[types.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = types.get(i).getTypename();
            // Shows the name of a restored typeId. If no type's id matches typeId, the label keeps
            // its layout text.
            if (types.get(i).getTypeid() == typeId) {
                themeTypeView.setText(names[i]);
            }
        }
        themeTypeView.setVisibility(View.VISIBLE);
        themeTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ForumPublishActivity.this).setTitle(R.string.forum_publish_type_hint)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                typeId = types.get(which).getTypeid();
                                themeTypeView.setText(names[which]);
                            }
                        }).show();
            }
        });
    }

    /**
     * Handles only "single_select" events. A second choice for the same kindid overwrites the
     * first one in selectedOptions.
     */
    public void onEvent(UploadEvent event) {
        if ("single_select".equals(event.getType())) {
            selectedOptions.put(String.valueOf(event.getKindId()), event.getOptionId());
            View row = fieldLayout.findViewWithTag(event.getKindId());
            if (row instanceof TextView) {
                ((TextView) row).setText(event.getSelectData().getTitle() + "：" + event.getContent());
            }
        }
    }

    /**
     * 存下待发帖子（图片路径、图文段落）和草稿，交给上传服务发送
     */
    private void publish() {
        // The checks run in this order: login, forum, required theme type, title, then content or
        // images. For example, an empty body with one image passes, but an empty title stops the
        // publish even when images are present.
        if (!DensityUtil.checkLogin(this)) {
            return;
        }
        String title = titleView.getText().toString().trim();
        String content = contentView.getText().toString().trim();
        if (StringUtils.isEmpty(fid)) {
            Toast.makeText(this, "请选择版块", Toast.LENGTH_SHORT).show();
            return;
        }
        if (themeType != null && themeType.getRequired() == 1 && typeId <= 0) {
            Toast.makeText(this, R.string.forum_publish_type_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        if (title.isEmpty()) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (content.isEmpty() && images.isEmpty()) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        int uid = UserSession.getInstance().getUid();
        // Deleting the old pending post, its content image records and its image paths before
        // inserting keeps an edit from leaving a duplicate post. The draft is kept and pointed at
        // the new post.
        if (savedPost != null) {
            for (AddImgTextEntity text : ColumnService.getContentList(savedPost.getId())) {
                ColumnService.deleteImageRecord(text.getId());
            }
            ColumnService.clearForumImages(savedPost.getId());
            DaoManager.getForumPublishDao().delete(savedPost);
        }
        Forum_PublishEntity post = new Forum_PublishEntity();
        post.setUid(uid);
        // fid must be numeric, or parseInt throws NumberFormatException.
        post.setFid(Integer.parseInt(fid));
        post.setTypeid(typeId);
        post.setSortid(sortId);
        post.setForumTitle(title);
        post.setForumContent(content);
        // The row id is only known after the insert, so cid needs a second write.
        long postId = DaoManager.getForumPublishDao().insert(post);
        post.setCid(String.valueOf(postId));
        DaoManager.getForumPublishDao().update(post);
        // The whole body becomes a single text segment at position 0. Every image record below
        // links to it through contentId.
        AddImgTextEntity text = new AddImgTextEntity();
        text.setUid(uid);
        text.setPublishId(postId);
        text.setCid(postId);
        text.setInputContent(content);
        text.setPosition(0);
        long contentId = DaoManager.getAddImgTextDao().insert(text);
        for (int i = 0; i < images.size(); i++) {
            ForumImagePathEntity path = new ForumImagePathEntity();
            path.setPublishId(postId);
            path.setLocalImagePath(images.get(i));
            DaoManager.getForumImagePathDao().insert(path);
            // A bounds-only decode reads the width and height without loading pixels. If the file
            // cannot be decoded, BitmapFactory sets both to -1.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(images.get(i).replace("file://", ""), bounds);
            ForumQiNiuKeyEntity image = new ForumQiNiuKeyEntity();
            image.setUid(uid);
            image.setContentId(contentId);
            image.setUrl(images.get(i));
            image.setWidth(bounds.outWidth);
            image.setHeight(bounds.outHeight);
            // A path ending in .mp4 is stored as type 1 and anything else as type 0. urlIndex
            // keeps the list position.
            image.setType(images.get(i).endsWith(".mp4") ? 1 : 0);
            image.setUrlIndex(i);
            DaoManager.getForumQiNiuKeyDao().insert(image);
        }
        if (draft == null) {
            // insertDraft returns the new row id, and getDraft loads that row. Every field is then
            // overwritten below anyway.
            draft = ColumnService.getDraft(ColumnService.insertDraft(0, String.valueOf(uid), title, fname, "", 0));
        }
        draft.setTitle(title);
        draft.setContent(content);
        draft.setTypeId(fid);
        draft.setTypeName(fname);
        draft.setCover(images.isEmpty() ? "" : images.get(0));
        draft.setPublishId(postId);
        draft.setState(0);
        draft.setTime(System.currentTimeMillis());
        DaoManager.getMyDraftDao().update(draft);
        // Stored as an empty string when no option has been chosen.
        SpUtils.getInstance().putString("classify_list_json", selectedOptions.isEmpty() ? "" : JSON.toJSONString(selectedOptions));

        Intent service = new Intent(this, UpLoadService.class);
        service.putExtra("type", 2);
        service.putExtra("upload_entity_id", postId);
        service.putExtra("publish_item_sending_index", sendingIndex);
        startService(service);
        // When opened from a web page, no post list is opened after publishing; otherwise
        // ForumListActivity opens for the same forum.
        if (!webviewPublish) {
            Intent list = new Intent(this, ForumListActivity.class);
            list.putExtra("fid", fid);
            list.putExtra("enter_after_publish_forum", true);
            startActivity(list);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Chosen from the isGoToMain extra, so screens that open this one directly can return to
        // the main screen.
        if (goToMain) {
            finishToMain();
        } else {
            finish();
        }
    }
}
