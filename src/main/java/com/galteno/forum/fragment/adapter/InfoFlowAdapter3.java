/*
 * Lists info-flow items in a RecyclerView, each with a title, a description line and an optional
 * first image, followed by a footer row. setData replaces the list with a full redraw, addData
 * appends with a range insert, and setFooterState rebinds only the footer. InfoViewHolder builds
 * the item views in code, and a tap opens the item's direct link through DensityUtil.openUrl.
 * Tapping the footer's retry text sets the loading state and calls the OnLoadMoreListener.
 */
package com.galteno.forum.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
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
import com.galteno.forum.entity.home.InfoFlowEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题内容列表：标题、说明与时间，有图片时右侧显示第一张；最后一项是加载状态的尾部。
 * 尾部状态：1 加载中，2 没有更多，3 加载失败（点击后通过 OnLoadMoreListener 重新加载）
 */
public class InfoFlowAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Called when the retry text on the footer is tapped.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private Context context;
    /**
     * Owned by the adapter; setData copies entries into it rather than keeping the caller's list.
     */
    private List<InfoFlowEntity> data = new ArrayList<>();
    /**
     * 1 means loading, 2 no more and 3 failed; it starts as loading.
     */
    private int footerState = 1;
    private OnLoadMoreListener onLoadMoreListener;

    public InfoFlowAdapter3(Context context) {
        this.context = context;
    }

    public void setData(List<InfoFlowEntity> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<InfoFlowEntity> list) {
        // Empty or null batches return early with no notify.
        if (list == null || list.size() == 0) {
            return;
        }
        // New items go after the existing ones, so the inserted range starts at the old size,
        // where the footer was: 10 items plus 5 new ones gives rows 10 to 14, and the footer moves
        // to 15.
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void setFooterState(int state) {
        footerState = state;
        // The last row is always the footer.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With no data, position 0 is the footer.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
        }
        return new InfoViewHolder(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
            return;
        }
        final InfoFlowEntity item = data.get(position);
        InfoViewHolder infoHolder = (InfoViewHolder) holder;
        infoHolder.titleView.setText(item.getTitle());
        // The description and time text are joined with two spaces, and trim removes the gap when
        // the description is empty: a null description with time text T gives "T".
        String desc = item.getDesc() == null ? "" : item.getDesc();
        if (!StringUtils.isEmpty(item.getTime_text())) {
            desc = desc + "  " + item.getTime_text();
        }
        infoHolder.descView.setText(desc.trim());
        List<InfoFlowEntity.AttacheEntity> attaches = item.getAttaches();
        // The first attachment shows only if it has a non-empty URL; otherwise the image is hidden
        // so a recycled row does not keep an old image.
        if (attaches != null && attaches.size() > 0 && !StringUtils.isEmpty(attaches.get(0).getUrl())) {
            infoHolder.imageView.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(context, infoHolder.imageView, attaches.get(0).getUrl());
        } else {
            infoHolder.imageView.setVisibility(View.GONE);
        }
        infoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items with no direct link do nothing on tap.
                if (!StringUtils.isEmpty(item.getDirect())) {
                    DensityUtil.openUrl(context, item.getDirect(), false);
                }
            }
        });
    }

    private void bindFooter(FooterViewHolder holder) {
        // The second flag is always false, and states outside 1 to 3 set none of the flags.
        holder.show(footerState == 1, false, footerState == 2, footerState == 3);
        holder.noMoreText.setText("没有更多了");
        holder.againText.setText("加载失败，点击重试");
        // Set on every bind; loading is shown before the listener starts its request.
        holder.againText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFooterState(1);
                if (onLoadMoreListener != null) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    static class InfoViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView descView;
        SimpleDraweeView imageView;

        InfoViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            // Needed because the view is created without a parent.
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            int padding = DensityUtil.dp2px(context, 12);
            root.setPadding(padding, padding, padding, padding);

            LinearLayout textColumn = new LinearLayout(context);
            textColumn.setOrientation(LinearLayout.VERTICAL);
            titleView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setTextColor(Color.parseColor("#333333"));
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            descView = new TextView(context);
            descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            descView.setTextColor(Color.parseColor("#999999"));
            // The description is kept to one ellipsised line, while the title may take two.
            descView.setSingleLine(true);
            descView.setEllipsize(TextUtils.TruncateAt.END);
            descView.setPadding(0, DensityUtil.dp2px(context, 6), 0, 0);
            textColumn.addView(titleView);
            textColumn.addView(descView);
            // Zero width with weight 1 lets the text fill whatever the 100 by 70 dp image leaves.
            root.addView(textColumn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            imageView = new SimpleDraweeView(context);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 100), DensityUtil.dp2px(context, 70));
            // Uses the same 12 dp gap as the outer padding.
            imageParams.leftMargin = padding;
            root.addView(imageView, imageParams);
        }
    }

}
