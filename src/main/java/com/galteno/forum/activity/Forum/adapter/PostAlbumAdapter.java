/*
 * Shows local image file paths as fixed-size square thumbnails built in code, without a layout
 * file. setData copies the given paths into the adapter's own list, so later changes to the
 * caller's list do not show until setData runs again. clearData empties the list.
 */
package com.galteno.forum.activity.Forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.util.DensityUtil;
import com.wangjing.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子页选中的待发图片
 */
public class PostAlbumAdapter extends RecyclerView.Adapter<PostAlbumAdapter.ImageViewHolder> {

    private final Context context;
    private final List<String> paths = new ArrayList<>();

    public PostAlbumAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> list) {
        paths.clear();
        // A null list leaves the adapter empty.
        if (list != null) {
            paths.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        paths.clear();
        notifyDataSetChanged();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleDraweeView view = new SimpleDraweeView(context);
        // 72 dp is converted to pixels for the current screen, and the same value is used for
        // width and height.
        int size = DensityUtil.dp2px(context, 72);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        ImageLoader.loadResize((SimpleDraweeView) holder.itemView, "file://" + paths.get(position), 200, 200);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageViewHolder(SimpleDraweeView itemView) {
            super(itemView);
        }
    }
}
