/*
 * Shows a list of image attachments as thumbnails and opens a full-screen viewer when one is
 * tapped. RecyclerView's onCreateViewHolder and onBindViewHolder hand off to createHolder and
 * bindHolder. bindHolder loads the thumbnail and shows a GIF badge. Its click listener converts
 * the whole attachment list into AttachesEntity objects and starts PhotoSeeAndSaveActivity at the
 * tapped index. The list given to the constructor is kept by reference, not copied.
 */
package com.galteno.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wangjing.imageloader.ImageLoader;
import com.wangjing.utilslibrary.FileUtils;
import com.galteno.forum.R;
import com.galteno.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.galteno.forum.entity.AttachesEntity;
import com.galteno.forum.entity.common.CommonAttachEntity;
import com.galteno.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 图片列表的适配器
 */
class AttachImageAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CommonAttachEntity> attaches;

    public AttachImageAdapter(Context context, List<CommonAttachEntity> attaches) {
        this.context = context;
        this.attaches = attaches;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        if (this.attaches == null) {
            this.attaches = new ArrayList<>();
        }
    }

    public ImageDetailHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_renzheng_image_detail, parent, false);
        return new ImageDetailHolder(view);
    }

    public void bindHolder(ImageDetailHolder holder, final int position) {
        final CommonAttachEntity attach = attaches.get(position);
        ImageLoader.loadImage(holder.image,attach.getUrl(),300,400);
        // The badge is shown only for a non-empty URL that FileUtils reports as a GIF. The else
        // branch sets GONE explicitly because holders are recycled, and an earlier GIF binding
        // would otherwise leave the badge visible.
        if(!StringUtils.isEmpty(attach.getUrl())&& FileUtils.isGif(attach.getUrl())){
            holder.gifIcon.setVisibility(View.VISIBLE);
        }else{
            holder.gifIcon.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context,PhotoSeeAndSaveActivity.class);
                //处理集合数据转换
                ArrayList<AttachesEntity> entities = new ArrayList<>();
                // The conversion runs at click time over every attachment, so the viewer receives
                // the full set and not just the tapped image. The big URL falls back to the
                // thumbnail URL when origin_url is empty: url "a" with origin_url "" gives big_url
                // "a".
                for(int i=0;i<attaches.size();i++){
                    CommonAttachEntity source = attaches.get(i);
                    AttachesEntity entity = new AttachesEntity();
                    entity.setUrl(source.getUrl());
                    if(StringUtils.isEmpty(source.getOrigin_url())){
                        entity.setBig_url(source.getUrl());
                    }else{
                        entity.setBig_url(source.getOrigin_url());
                    }
                    entity.setWidth(source.getWidth());
                    entity.setHeight(source.getHeight());
                    entities.add(entity);
                }

                it.putExtra("photo_list",entities);
                // position is the index captured when this row was bound, and it selects the
                // starting image in the viewer.
                it.putExtra("position",position);
                context.startActivity(it);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place holders are made in this adapter.
        bindHolder((ImageDetailHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return attaches.size();
    }


    /**
     * Caches the drawee and the GIF badge found in item_renzheng_image_detail, so binding does no
     * view lookups.
     */
    class ImageDetailHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        ImageView gifIcon;

        public ImageDetailHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            gifIcon = (ImageView) itemView.findViewById(R.id.iv_gif);
        }
    }
}
