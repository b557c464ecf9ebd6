/*
 * Keeps its own list of chosen chat targets and draws one 36dp avatar per entry. The owner fills
 * it through setData. Removing an entry, either by tapping its avatar or through
 * onDeleteKeyPressed, updates the list first and then notifies the handler, so the owner can drop
 * the same uid from its own selection.
 */
package com.galteno.forum.activity.Chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.entity.chat.ChatRecentlyEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选分享对象时搜索框前已选的头像；点头像或在空搜索框里按删除键去掉一个，
 * 去掉时发 what=2、obj 为其 uid 的消息
 */
public class AvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * A separate list from the caller's: setData copies entries in, while getData hands out this
     * live list.
     */
    private final List<ChatRecentlyEntity> selected = new ArrayList<>();
    /**
     * May be null; removals then only update this strip.
     */
    private Handler handler;

    public AvatarAdapter(Context context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setData(List<ChatRecentlyEntity> data) {
        selected.clear();
        selected.addAll(data);
        notifyDataSetChanged();
    }

    public List<ChatRecentlyEntity> getData() {
        return selected;
    }

    public void clear() {
        selected.clear();
        notifyDataSetChanged();
    }

    /** 搜索词变化：没有需要处理的状态 */
    public void onSearchTextChanged() {
    }

    /** 空搜索框里按删除键：去掉最后选的一个 */
    public void onDeleteKeyPressed() {
        // An empty strip ignores the key, so repeated deletes stop at zero entries.
        if (!selected.isEmpty()) {
            remove(selected.size() - 1);
        }
    }

    /**
     * Reports after the local removal, so the strip is already updated by the time the owner
     * reacts.
     */
    private void remove(int position) {
        ChatRecentlyEntity entity = selected.remove(position);
        notifyDataSetChanged();
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, 2, entity.getUid()));
        }
    }

    @Override
    public int getItemCount() {
        return selected.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleDraweeView avatar = new SimpleDraweeView(context);
        int size = DensityUtil.dp2px(context, 36);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.rightMargin = DensityUtil.dp2px(context, 4);
        avatar.setLayoutParams(params);
        return new RecyclerView.ViewHolder(avatar) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ImageUtils.loadImage((SimpleDraweeView) holder.itemView, Uri.parse(ImageUtils.getFullUrl(selected.get(position).getUserAvatar())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, because the bound position goes stale once
                // earlier avatars are removed. NO_POSITION means the view is not currently bound
                // to a row.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    remove(adapterPosition);
                }
            }
        });
    }
}
