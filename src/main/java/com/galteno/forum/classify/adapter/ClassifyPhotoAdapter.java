/*
 * Shows a grid of photo thumbnails from a list of ClassifyPhotoEntity, where an entry whose url is
 * "add" is drawn as an add button with no delete icon instead of a loaded image. A long press
 * hands the holder to the drag listener, and each move reorders the list by adjacent swaps and
 * then rebuilds MyApplication's selected-image list in the new order, leaving out the "add" entry.
 * The delete icon removes the photo from both the list and the selected-image list, appends an
 * "add" entry if the list no longer ends with one, then calls the add listener. The list passed to
 * the constructor is kept by reference and changed in place, so the caller sees every reorder and
 * removal.
 */
package com.galteno.forum.classify.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.wangjing.dbhelper.model.ClassifyPhotoEntity;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.helper.ItemDragCallback;

import java.util.Collections;
import java.util.List;

/**
 * 分类图片的adapter，支持拖拽排序和删除，末尾的"add"项为添加按钮
 */
public class ClassifyPhotoAdapter extends RecyclerView.Adapter implements ItemDragCallback.ItemTouchListener {

    /**
     * size is the base length that both the cell side (a fifth of it) and the decode size (a
     * quarter of it minus 14) are derived from.
     */
    private int layoutId;
    /**
     * Mutated in place by moves, deletes and inserts; the delete handler keeps an "add" entry as
     * the last element.
     */
    private List<ClassifyPhotoEntity> photos;
    private int size;
    private OnDragStartListener dragListener;
    private OnItemClickListener itemClickListener;
    private OnAddClickListener addListener;

    public ClassifyPhotoAdapter(int layoutId, int size, List<ClassifyPhotoEntity> photos) {
        this.photos = photos;
        this.layoutId = layoutId;
        this.size = size;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((PhotoViewHolder) holder, position);
    }

    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {

        // Example: size 1000 gives a 200 by 200 cell, since width and height get the same value.
        int width = (int) (size*0.2);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemFrame.getLayoutParams();
        params.width = width;
        params.height = width;
        holder.itemFrame.setLayoutParams(params);

        // The "add" entry gets the add icon and no delete icon; every other entry is loaded from
        // its url.
        if ("add".equals(photos.get(position).getUrl())) {
            holder.photoView.setImageResource(R.mipmap.icon_classify_add);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            Uri uri = Uri.parse(photos.get(position).getUrl());
            // Decoding is capped at size/4 - 14 per side, for example 236 by 236 when size is
            // 1000.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(size/4 - 14, size/4 - 14)).build();
            // Passing the view's current controller lets Fresco reuse it when a holder is recycled
            // for another row.
            PipelineDraweeController controller = (PipelineDraweeController) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setOldController(holder.photoView.getController())).setImageRequest(request).build();
            holder.photoView.setController(controller);
            holder.deleteView.setVisibility(View.VISIBLE);
        }

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The position is read at click time rather than taken from the bind, because
                    // earlier removals shift the rows after them.
                    int pos = holder.getLayoutPosition();
                    removePhoto(pos);
                    // Re-append "add" when the list is now empty or its last entry is a real
                    // photo, so the add button comes back after a removal.
                    if (photos.size() == 0 || !"add".equals(photos.get(photos.size() - 1).getUrl())) {
                        ClassifyPhotoEntity photoEntity = new ClassifyPhotoEntity();
                        photoEntity.setUrl("add");
                        addPhoto(photoEntity, photos.size());
                    }
                    // Called only after the list has been fully adjusted; any exception in the
                    // handler is printed and swallowed.
                    addListener.onPhotosChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                dragListener.onDragStart(holder);
                // Returning false reports the long click as not consumed.
                return false;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder holder, int fromPosition, int toPosition) {
        // A move that starts or ends on the "add" entry is ignored, so the add button cannot be
        // dragged or displaced.
        if ("add".equals(photos.get(fromPosition).getUrl()))return;
        if ("add".equals(photos.get(toPosition).getUrl()))return;
        // Successive adjacent swaps carry the item to its target and shift the items in between by
        // one; for example moving 0 to 2 turns [A,B,C] into [B,C,A].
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
        notifyItemChanged(toPosition);

        // The global selection is rebuilt in the new display order, skipping the "add" entry.
        MyApplication.getmSeletedImg().clear();
        for (int i = 0; i < photos.size(); i++) {
            if (!"add".equals(photos.get(i).getUrl()))
            MyApplication.getmSeletedImg().add(photos.get(i).getUrl());
        }

    }

    @Override
    public void onItemRemove(int position) {
        photos.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from the removed position on, so they pick up their new positions.
        notifyItemRangeChanged(position, photos.size());
    }

    /**
     * Removes the url from the global selection as well as the row from the list.
     */
    public void removePhoto(int position) {
        String url = photos.get(position).getUrl();
        if (MyApplication.getmSeletedImg().contains(url)) {
            MyApplication.getmSeletedImg().remove(url);
        }
        photos.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, photos.size());
    }

    public void addPhoto(ClassifyPhotoEntity photo, int position) {
        photos.add(position, photo);
        notifyItemInserted(position);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView photoView;
        private ImageView deleteView;
        private FrameLayout itemFrame;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_photo);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
            itemFrame = (FrameLayout) itemView.findViewById(R.id.fl_image_item);
        }
    }

    public interface OnDragStartListener{
        public void onDragStart(RecyclerView.ViewHolder holder);
    }

    public interface OnItemClickListener{
        public void onItemClick(int position);
    }

    /**
     * Notified after a photo is deleted and the "add" entry has been restored.
     */
    public interface OnAddClickListener{
        public void onPhotosChanged();
    }

    public void setDragListener(OnDragStartListener dragListener){
        this.dragListener = dragListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void setAddListener(OnAddClickListener addListener){
        this.addListener = addListener;
    }
}
