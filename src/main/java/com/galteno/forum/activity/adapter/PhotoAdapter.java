/*
 * Drives a 4-column photo grid for editing a profile, backed by the caller's own list. In that
 * list, an entry whose url equals EditPersonInfoActivity.CONST_ADD acts as the add button. Photos
 * are reordered through onItemMove and removed by the delete mark or onItemRemove. Every removal
 * goes through deletePhoto, which appends an add entry when the last one isn't one, posts a
 * RecordEvent on the app bus and, when a Handler was given, asks the page to refresh.
 */
package com.galteno.forum.activity.adapter;

import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.My.EditPersonInfoActivity;
import com.galteno.forum.activity.helper.ItemDragCallback;
import com.galteno.forum.entity.my.PhotoInfoEntity;
import com.galteno.forum.event.profile.RecordEvent;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;

import java.util.Collections;
import java.util.List;

/**
 * 编辑交友资料的照片墙：4 列，可拖拽排序与删除，末尾的 ADD 项为添加按钮
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemDragCallback.ItemTouchListener {

    /** 照片删除，RecordEvent 的类型 */
    private static final int RECORD_PHOTO_DELETED = 11;
    /** 通知页面刷新照片区域 */
    private static final int MSG_REFRESH = 4;

    private int layoutId;
    private int itemSize;
    /**
     * This is the list the caller passed in, not a copy, so every move and removal here also
     * changes the caller's data.
     */
    private List<PhotoInfoEntity> photos;
    private Handler handler;

    public PhotoAdapter(int layoutId, int screenWidth, List<PhotoInfoEntity> photos, Handler handler) {
        this.layoutId = layoutId;
        // This is integer division: a 1080px screen gives 270px cells, and so does a 1082px
        // screen.
        this.itemSize = screenWidth / 4;
        this.photos = photos;
        this.handler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Each cell is forced square at a quarter of the screen width, overriding the layout's own
        // size.
        params.width = itemSize;
        params.height = itemSize;
        itemView.setLayoutParams(params);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
        PhotoInfoEntity photo = photos.get(position);
        // The add entry shows the add icon, hides the delete and video marks, and gets no delete
        // listener.
        if (isAddItem(photo)) {
            photoHolder.photoView.setImageURI(Uri.parse("res:///" + R.mipmap.icon_classify_add));
            photoHolder.deleteView.setVisibility(View.GONE);
            photoHolder.videoView.setVisibility(View.GONE);
            return;
        }
        // A non-empty local path wins over the remote url.
        String path = StringUtils.isEmpty(photo.getLoaclUrl()) ? photo.getUrl() : photo.getLoaclUrl();
        if (!StringUtils.isEmpty(path)) {
            ImageUtils.loadImage(photoHolder.photoView, Uri.parse(path));
        }
        photoHolder.videoView.setVisibility(isVideo(photo) ? View.VISIBLE : View.GONE);
        photoHolder.deleteView.setVisibility(View.VISIBLE);
        photoHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because moves and deletions shift items after
                // this bind.
                int pos = photoHolder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    deletePhoto(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder holder, int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= photos.size() || toPosition >= photos.size()) {
            return;
        }
        // Refusing moves from or onto the add entry keeps it pinned at the end.
        if (isAddItem(photos.get(fromPosition)) || isAddItem(photos.get(toPosition))) {
            return;
        }
        // Adjacent swaps shift the items in between. Moving 1 to 3 swaps (1,2) and then (2,3), so
        // the item ends at 3 and the old items at 2 and 3 move up to 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(photos, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(photos, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemRemove(int position) {
        deletePhoto(position);
    }

    private void deletePhoto(int position) {
        PhotoInfoEntity photo = photos.remove(position);
        notifyItemRemoved(position);
        // 满 12 张时页面去掉了末尾的添加按钮，删除后补回
        if (photos.isEmpty() || !isAddItem(photos.get(photos.size() - 1))) {
            PhotoInfoEntity add = new PhotoInfoEntity();
            add.setUrl(EditPersonInfoActivity.CONST_ADD);
            photos.add(add);
            notifyItemInserted(photos.size() - 1);
        }
        // Rebinds every row from the removed position to the end so their views match the shifted
        // items. For example, deleting position 1 of 5 leaves 4 rows and rebinds rows 1 to 3.
        notifyItemRangeChanged(position, photos.size() - position);

        // Other code learns of the deletion through this event, which carries the photo id as text
        // and its local path.
        RecordEvent event = new RecordEvent();
        event.setType(RECORD_PHOTO_DELETED);
        event.setContent(String.valueOf(photo.getId()));
        event.setLocalPath(photo.getLoaclUrl());
        MyApplication.getBus().post(event);
        if (handler != null) {
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    private boolean isAddItem(PhotoInfoEntity photo) {
        // Calling equals on the constant means a null url simply counts as not the add entry.
        return EditPersonInfoActivity.CONST_ADD.equals(photo.getUrl());
    }

    private boolean isVideo(PhotoInfoEntity photo) {
        String local = photo.getLoaclUrl();
        // Counts as video when the local file ends in .mp4 or a video url is present.
        return (!StringUtils.isEmpty(local) && local.endsWith(".mp4")) || !StringUtils.isEmpty(photo.getVideo_url());
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView photoView;
        ImageView deleteView;
        ImageView videoView;

        PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_photo);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
            videoView = (ImageView) itemView.findViewById(R.id.iv_video_status);
        }
    }
}
