/*
 * Feeds a RecyclerView with post cards built entirely in code: author avatar, name and time,
 * formatted text with tags, an image grid, and like and reply counts. setData fills one shared
 * list, either replacing or appending, and each bind reads from it by position. Tapping a row
 * opens PaiDetailActivity for that post's id. Each holder creates its views once, and
 * onBindViewHolder only swaps their content.
 */
package com.galteno.forum.activity.Pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.activity.Pai.PaiDetailActivity;
import com.galteno.forum.entity.AttachesEntity;
import com.galteno.forum.entity.common.CommonUserEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.galteno.forum.entity.pai.newpai.PaiNewDetailEntity;
import com.galteno.forum.util.AtUserUtil;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.wedgit.YcNineImageLayout.YcNineGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表（热门、标签、附近、消息）：作者、时间、内容与标签、图片、赞与评论数，点击打开详情。
 */
public class PaiListAdapter extends RecyclerView.Adapter<PaiListAdapter.PaiViewHolder> {

    private final Context context;
    /**
     * Backing list for every position. getData hands out this same instance, so callers who change
     * it must notify the adapter themselves.
     */
    private final List<PaiNewDetailEntity> data = new ArrayList<>();

    public PaiListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows when append is false and adds after the existing ones otherwise. list must
     * be non-null because it goes straight to addAll. The whole list is redrawn either way.
     */
    public void setData(List<PaiNewDetailEntity> list, boolean append) {
        if (!append) {
            data.clear();
        }
        data.addAll(list);
        notifyDataSetChanged();
    }

    public List<PaiNewDetailEntity> getData() {
        return data;
    }

    @Override
    public PaiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row shares the one layout built in PaiViewHolder, so parent and viewType are not
        // used.
        return new PaiViewHolder(context);
    }

    @Override
    public void onBindViewHolder(PaiViewHolder holder, int position) {
        final PaiNewDetailEntity entity = data.get(position);
        // A missing author falls back to an empty entity, so the avatar and name calls below still
        // have an object to read.
        CommonUserEntity author = entity.getAuthor() == null ? new CommonUserEntity() : entity.getAuthor();
        ImageUtils.loadAvatar(context, holder.avatar, author.getAvatar());
        holder.name.setText(author.getUsername());
        holder.time.setText(entity.getTime());
        holder.content.setText(AtUserUtil.formatContent(context, null, entity.getContent(), "", false,
                entity.getTags(), 0, 0, false));
        // The image grid binds an InfoFlowPaiEntity, so a temporary one is filled with this post's
        // id and its attachments, using an empty list when there are none.
        InfoFlowPaiEntity pai = new InfoFlowPaiEntity();
        pai.setId(entity.getId());
        pai.setAttaches(entity.getAttaches() == null ? new ArrayList<AttachesEntity>() : entity.getAttaches());
        holder.images.bindData(pai, true, 0);
        // For example, 3 likes and 5 replies show as "赞 3 · 评论 5".
        holder.counts.setText("赞 " + entity.getLike_num() + " · 评论 " + entity.getReply_num());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiDetailActivity.class);
                intent.putExtra("id", String.valueOf(entity.getId()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class PaiViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView name, time, content, counts;
        YcNineGridView images;

        /**
         * Builds the row as a vertical LinearLayout: a vertically centred author row (36dp avatar,
         * name, time), then the content text, the full-width image grid and the counts line, all
         * inside 12dp padding.
         */
        PaiViewHolder(Context context) {
            super(new LinearLayout(context));
            int padding = DensityUtil.dp2px(context, 12);
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            // RecyclerView.LayoutParams are set here because the root is created without a parent;
            // the width fills the list and the height wraps the content.
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout authorRow = new LinearLayout(context);
            authorRow.setGravity(Gravity.CENTER_VERTICAL);
            avatar = new SimpleDraweeView(context);
            int size = DensityUtil.dp2px(context, 36);
            authorRow.addView(avatar, new LinearLayout.LayoutParams(size, size));
            name = text(context, 15, "#333333");
            name.setPadding(padding, 0, padding, 0);
            authorRow.addView(name);
            time = text(context, 12, "#999999");
            authorRow.addView(time);
            root.addView(authorRow);
            content = text(context, 15, "#333333");
            // Above and below the text it uses half of the 12dp padding value; this is integer
            // division, so an odd pixel count rounds down.
            content.setPadding(0, padding / 2, 0, padding / 2);
            root.addView(content);
            images = new YcNineGridView(context, null);
            root.addView(images, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            counts = text(context, 12, "#999999");
            root.addView(counts);
        }

        /**
         * Creates a TextView with a size in sp and a colour parsed from a hex string such as
         * #333333.
         */
        private static TextView text(Context context, int sp, String color) {
            TextView view = new TextView(context);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setTextColor(Color.parseColor(color));
            return view;
        }
    }
}
