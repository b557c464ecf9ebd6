/*
 * Shows a row of profile photos. An entry with an empty URL is drawn as a placeholder with a tip
 * instead of an image. Each bound row with a URL also shows a video badge when the entry has a
 * video URL. Taps are relayed to OnPhotoClickListener by adapter position, read at tap time
 * because the click listener is replaced on every bind.
 */
package com.galteno.forum.fragment.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.entity.my.PhotoInfoEntity;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;

import java.util.List;

/**
 * 交友资料页的横向照片列表；没有地址的项是对方隐藏的照片，显示为占位
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PhotoInfoEntity> photos;
    private OnPhotoClickListener photoClickListener;

    public PhotoAdapter(Context context, List<PhotoInfoEntity> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_friend_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
        PhotoInfoEntity photo = photos.get(position);
        // Both branches set every view's state because holders are recycled. A hidden entry clears
        // the image so a previous photo does not linger, shows the tip and hides the badge.
        if (StringUtils.isEmpty(photo.getUrl())) {
            photoHolder.photoView.setImageURI((Uri) null);
            photoHolder.hiddenView.setVisibility(View.VISIBLE);
            photoHolder.videoView.setVisibility(View.GONE);
        } else {
            photoHolder.hiddenView.setVisibility(View.GONE);
            ImageUtils.loadImage(photoHolder.photoView, Uri.parse(photo.getUrl()));
            // The badge depends only on video_url; for example, an entry with url set and
            // video_url empty shows the photo with no badge.
            photoHolder.videoView.setVisibility(StringUtils.isEmpty(photo.getVideo_url()) ? View.GONE : View.VISIBLE);
        }
        photoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = photoHolder.getAdapterPosition();
                // Taps that arrive while the item is being removed, or with no listener set, are
                // ignored.
                if (pos != RecyclerView.NO_POSITION && photoClickListener != null) {
                    photoClickListener.onPhotoClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.photoClickListener = listener;
    }

    public interface OnPhotoClickListener {

        void onPhotoClick(int position);
    }

    /**
     * Caches the photo, video badge and tip views from the item layout.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView photoView;
        ImageView videoView;
        TextView hiddenView;

        PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_photo);
            videoView = (ImageView) itemView.findViewById(R.id.iv_video_status);
            hiddenView = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }
}
