/*
 * Shows local media in a three-column grid and builds an ordered list of picked image paths, which
 * is handed back through the shared list from MyApplication.getmSeletedImg(). initViewsAndData
 * reads the extras, seeds selected from the shared list, fills files from the media store and
 * binds the grid. Every tap goes through toggle, and only commit writes the shared list, finishing
 * with RESULT_OK.
 */
package com.galteno.forum.activity.photo;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.Pai.PaiPublishActivity;
import com.galteno.forum.activity.publish.camera.CameraConfig;
import com.galteno.forum.activity.video.EditVideoActivity;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.base.adapter.BaseViewHolder;
import com.galteno.forum.entity.photo.FileEntity;
import com.galteno.forum.util.AdRouter;
import com.wangjing.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 相册选图：列出相册（媒体库）中的图片（和视频），最多选 PHOTO_NUM 张，选好的本地路径放在
 * MyApplication.getmSeletedImg() 中并返回 RESULT_OK（来自本地圈发布时直接进入发布页）；
 * 选视频时进入视频剪辑页；第一格“拍照”打开拍摄页，拍好的照片直接选上。
 */
public class PhotoActivity extends BaseActivity {

    private static final int REQUEST_TAKE_PHOTO = 1;

    /**
     * With no intent the booleans stay false and fromForum stays null; photoNum becomes 9 below
     * when it is 0 or negative.
     */
    private CameraConfig.CAMERA_USE_MODE fromType;
    private boolean showTakePhoto;
    private int photoNum;
    private boolean showVideo;
    private boolean showVideoOnly;
    private String fromForum;

    /**
     * files holds images first, then videos, each group newest first. selected holds local paths
     * in tap order, and a path's index there is its badge number.
     */
    private final List<FileEntity> files = new ArrayList<>();
    private final List<String> selected = new ArrayList<>();
    private Button btnDone;
    private RecyclerView.Adapter<BaseViewHolder> adapter;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            fromType = (CameraConfig.CAMERA_USE_MODE) getIntent().getSerializableExtra("from_type");
            showTakePhoto = getIntent().getBooleanExtra("show_take_photo", true);
            photoNum = getIntent().getIntExtra("PHOTO_NUM", 9);
            showVideo = getIntent().getBooleanExtra("SHOW_VIDEO", false);
            showVideoOnly = getIntent().getBooleanExtra("SHOW_VIDEO_ONLY", false);
            fromForum = getIntent().getStringExtra("FROM_FORUM");
        }
        if (photoNum <= 0) {
            photoNum = 9;
        }
        setContentView(R.layout.activity_photo);
        // Earlier local picks start out selected; http entries stay out of the grid, and commit
        // keeps them.
        for (String path : MyApplication.getmSeletedImg()) {
            if (!path.startsWith("http")) {
                selected.add(path);
            }
        }
        if (!showVideoOnly) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
        }
        if (showVideo || showVideoOnly) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
        }
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnDone = findViewById(R.id.btn_commit);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        // The empty hint shows only when there is no media and no camera cell.
        findViewById(R.id.tv_empty).setVisibility(files.isEmpty() && !showTakePhoto ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PhotoAdapter();
        recyclerView.setAdapter(adapter);
        updateDone();
    }

    /** 媒体库中的图片或视频，新的在前 */
    private void query(Uri uri, boolean video) {
        // Only videos read _ID and DURATION; images get an id and duration of 0. Column 1 is
        // always the path.
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            // Rows come newest first by DATE_ADDED. A RuntimeException just ends the scan and
            // keeps the rows read so far, and the cursor is closed on every path.
            cursor = getContentResolver().query(uri, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                files.add(new FileEntity(cursor.getString(1), video ? cursor.getLong(0) : 0, video ? cursor.getLong(2) : 0));
            }
        } catch (RuntimeException e) {
            // 无读取权限等：当作没有
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Videos never enter selected: the launch extras and the entity go to the video editor, and
     * the picker closes. An image tap removes a selected path or adds a new one, but once photoNum
     * paths are picked, e.g. 9 of 9, it only shows a toast.
     */
    private void toggle(FileEntity file) {
        if (file.isVideo()) {
            Intent intent = new Intent(this, EditVideoActivity.class);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            intent.putExtra("video", file);
            startActivity(intent);
            finish();
            return;
        }
        if (selected.contains(file.getPath())) {
            selected.remove(file.getPath());
        } else if (selected.size() >= photoNum) {
            Toast.makeText(this, "最多只能选择" + photoNum + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(file.getPath());
        }
        // The whole grid is redrawn because removing a pick renumbers the later badges, e.g.
        // removing the first of three turns 2 and 3 into 1 and 2.
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        // e.g. 3 picks of 9 shows 完成(3/9). The button is disabled at zero, so it never commits an
        // empty selection.
        btnDone.setText("完成(" + selected.size() + "/" + photoNum + ")");
        btnDone.setEnabled(!selected.isEmpty());
    }

    private void commit() {
        // Local paths are replaced by selected while http entries keep their place ahead of them,
        // e.g. [http entry, /b] with selected [/c] becomes [http entry, /c].
        Iterator<String> it = MyApplication.getmSeletedImg().iterator();
        while (it.hasNext()) {
            if (!it.next().startsWith("http")) {
                it.remove();
            }
        }
        MyApplication.getmSeletedImg().addAll(selected);
        // When launched in PAI mode, the publish page opens as well and is told not to open the
        // picker again.
        if (fromType == CameraConfig.CAMERA_USE_MODE.PAI) {
            Intent pai = new Intent(this, PaiPublishActivity.class);
            pai.putExtra("need_start_photo_select_activity", false);
            startActivity(pai);
        }
        // ADD_POSITION is echoed back as BACK_POSITION, or -1 when it is absent.
        setResult(RESULT_OK, new Intent().putExtra("FROM_FORUM", fromForum)
                .putExtra("BACK_POSITION", getIntent().getIntExtra("ADD_POSITION", -1)));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera photo counts only on success, with a path and with room left; it is then
        // committed at once and the picker closes. When the selection is full, the photo is
        // dropped.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && data != null
                && data.getStringExtra("photo_path") != null && selected.size() < photoNum) {
            selected.add(data.getStringExtra("photo_path"));
            commit();
        }
    }

    private class PhotoAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        private int offset() {
            return showTakePhoto ? 1 : 0;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_picker, parent, false));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            SimpleDraweeView image = holder.getView(R.id.sdv_image);
            TextView label = holder.getView(R.id.tv_select);
            // Opens the camera in PHOTO mode; the photo comes back through onActivityResult.
            if (position < offset()) {
                label.setText("拍照");
                label.setBackgroundColor(Color.TRANSPARENT);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdRouter.openCamera(PhotoActivity.this, CameraConfig.CAMERA_USE_MODE.PHOTO, REQUEST_TAKE_PHOTO);
                    }
                });
                return;
            }
            // With the camera cell at position 0, position 1 maps to files[0].
            final FileEntity file = files.get(position - offset());
            ImageLoader.loadImage(image, "file://" + file.getPath(), 200, 200);
            int index = selected.indexOf(file.getPath());
            // Videos show whole seconds, e.g. 15500 ms gives 15. Selected images show their
            // 1-based order and get the highlight color.
            label.setText(file.isVideo() ? "视频 " + file.getDuration() / 1000 + "\"" : index >= 0 ? String.valueOf(index + 1) : "");
            label.setBackgroundColor(index >= 0 ? Color.parseColor("#FECE2F") : Color.TRANSPARENT);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(file);
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.size() + offset();
        }
    }
}
