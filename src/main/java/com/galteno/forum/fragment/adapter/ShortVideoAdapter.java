/*
 * Feeds a staggered grid of short-video cards followed by an optional full-width footer row. The
 * adapter owns its list: setData replaces it, addData appends it with a ranged insert, and
 * updateItem syncs one card's like state. The footer is a virtual last position, counted only
 * while showFooter is true. The state code passed to setFooterState picks which part of the footer
 * bindFooter shows. Card views are built in code rather than inflated, and each cover's height
 * follows the item's aspect ratio.
 */
package com.galteno.forum.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.base.adapter.FooterViewHolder;
import com.galteno.forum.entity.infoflowmodule.ShortVideoEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地圈瀑布流：封面（按宽高比）、内容、发布者与点赞数；可选的尾部占满一行。
 * 尾部状态：1103 加载中，1104 上拉加载更多，1105 没有更多，1106 加载失败
 */
public class ShortVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Cards use TYPE_ITEM and the footer row uses TYPE_FOOTER.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    private List<ShortVideoEntity> data = new ArrayList<>();
    private boolean showFooter;
    /**
     * Starts in the loading state, 1103, until setFooterState changes it.
     */
    private int footerState = 1103;

    public ShortVideoAdapter(Context context) {
        this.context = context;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        // A full refresh is needed because showing or hiding the footer changes the item count by
        // one.
        notifyDataSetChanged();
    }

    public List<ShortVideoEntity> getData() {
        // Returns the live backing list; changes made through it are not announced to the
        // RecyclerView.
        return data;
    }

    public void setData(List<ShortVideoEntity> list) {
        // Entries are copied into the adapter's own list, so later changes to the caller's list do
        // not affect what is shown. Passing null clears the grid.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<ShortVideoEntity> list) {
        // Null or empty input returns before any notify call.
        if (list == null || list.size() == 0) {
            return;
        }
        // Cards occupy positions 0 to size-1, so new ones start at the old size. For example, with
        // 10 cards and 5 new ones, positions 10 to 14 are inserted, and a shown footer moves from
        // 10 to 15.
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void setFooterState(int state) {
        footerState = state;
        // The footer is always the last position, so only that row is redrawn. While the footer is
        // hidden, the state is just stored for its next bind.
        if (showFooter) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * 更新某条的点赞状态（其他页面点赞后同步过来）
     */
    public void updateItem(int id, boolean liked) {
        for (int i = 0; i < data.size(); i++) {
            ShortVideoEntity item = data.get(i);
            if (item.getId() == id) {
                // Only a real change updates the item: the count moves by one toward the new state
                // and is clamped at zero. For example, unliking a card whose count is 0 leaves it
                // at 0. The first matching id ends the search whether or not anything changed.
                if ((item.getIs_like() == 1) != liked) {
                    item.setIs_like(liked ? 1 : 0);
                    item.setLike_num(Math.max(0, item.getLike_num() + (liked ? 1 : -1)));
                    notifyItemChanged(i);
                }
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra position is added for the footer while it is shown.
        return data.size() + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return showFooter && position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footer = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            // Full-span params make the footer stretch across every column instead of filling one
            // cell.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            footer.setLayoutParams(params);
            return new FooterViewHolder(footer);
        }
        return new VideoViewHolder(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is handled first because its position has no entry in data.
        if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
            return;
        }
        final ShortVideoEntity item = data.get(position);
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        // The ratio is width over height; for example, 720 by 1280 gives 0.5625. A missing or zero
        // dimension falls back to 0.75.
        float ratio = item.getWidth() > 0 && item.getHeight() > 0 ? 1.0f * item.getWidth() / item.getHeight() : 0.75f;
        videoHolder.coverView.setAspectRatio(ratio);
        ImageUtils.loadImage(context, videoHolder.coverView, item.getCover());
        videoHolder.contentView.setText(item.getContent());
        // Empty content hides the text so the card shrinks to cover and user row.
        videoHolder.contentView.setVisibility(StringUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
        ImageUtils.loadAvatar(context, videoHolder.avatarView, item.getAvatar());
        videoHolder.nameView.setText(item.getUser_name());
        // For example, is_like 1 with 12 likes shows "已赞 12"; any other is_like value shows "赞
        // 12".
        videoHolder.likeView.setText((item.getIs_like() == 1 ? "已赞 " : "赞 ") + item.getLike_num());
        videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the item's direct link only when it is non-empty; otherwise the tap
                // does nothing.
                if (!StringUtils.isEmpty(item.getDirect())) {
                    DensityUtil.openUrl(context, item.getDirect(), false);
                }
            }
        });
    }

    private void bindFooter(FooterViewHolder holder) {
        // At most one of the four flags is true, since each compares against a different code. Any
        // other code passes all four as false.
        holder.show(footerState == 1103, footerState == 1104, footerState == 1105, footerState == 1106);
        holder.loadMoreText.setText("上拉加载更多");
        holder.noMoreText.setText("没有更多了");
        holder.againText.setText("加载失败");
    }

    /**
     * Builds the card in code as a vertical white column. It holds the cover, a content text of up
     * to two lines, and a row with a 20dp avatar, an ellipsized name and the like count.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView coverView;
        TextView contentView;
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView likeView;

        VideoViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            // RecyclerView layout params are set by hand because the root is created directly
            // rather than inflated against a parent.
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);

            coverView = new SimpleDraweeView(context);
            // Wrap-content height lets the aspect ratio set in onBindViewHolder decide how tall
            // the cover is.
            root.addView(coverView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            int padding = DensityUtil.dp2px(context, 8);
            contentView = new TextView(context);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            contentView.setTextColor(Color.parseColor("#333333"));
            contentView.setMaxLines(2);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
            contentView.setPadding(padding, padding, padding, 0);
            root.addView(contentView);

            LinearLayout userRow = new LinearLayout(context);
            userRow.setOrientation(LinearLayout.HORIZONTAL);
            userRow.setGravity(Gravity.CENTER_VERTICAL);
            userRow.setPadding(padding, padding, padding, padding);
            int avatarSize = DensityUtil.dp2px(context, 20);
            avatarView = new SimpleDraweeView(context);
            userRow.addView(avatarView, new LinearLayout.LayoutParams(avatarSize, avatarSize));
            nameView = new TextView(context);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            nameView.setTextColor(Color.parseColor("#666666"));
            nameView.setSingleLine(true);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            nameView.setPadding(DensityUtil.dp2px(context, 5), 0, 0, 0);
            // Zero width with weight 1 gives the name all the space left after the avatar and the
            // like count.
            userRow.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            likeView = new TextView(context);
            likeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            likeView.setTextColor(Color.parseColor("#999999"));
            userRow.addView(likeView);
            root.addView(userRow);
        }
    }

}
