/*
 * Shows hot posts in a RecyclerView using the caller's list, followed by a footer row.
 * HotViewHolder builds the rows in code, and a tap opens the item's direct link through
 * DensityUtil.openUrl. addData inserts a batch at a given position, and setFooterState rebinds
 * only the footer. Tapping the footer's retry text switches the footer back to loading and sends
 * message 1 to the given handler so it can reload.
 */
package com.galteno.forum.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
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
import com.galteno.forum.entity.home.HomeHotEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;

import java.util.List;

/**
 * 今日热门列表：标题、作者与回复数，有封面时右侧显示；最后一项是加载状态的尾部。
 * 尾部状态：1 加载中，2 没有更多，3 加载失败（点击后给 handler 发 what=1 重新加载）
 */
public class HotListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    /**
     * Shared with the caller, so clear and addData change that same list.
     */
    private List<HomeHotEntity.DataEntity> data;
    private Handler handler;
    /**
     * Starts as 1, the loading state.
     */
    private int footerState = 1;

    public HotListAdapter(Context context, List<HomeHotEntity.DataEntity> data, Handler handler) {
        this.context = context;
        this.data = data;
        this.handler = handler;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * The position is clamped to the list size, so a large position appends: with 5 items,
     * position 10 gives start 5, just before the footer. The position must not be negative.
     */
    public void addData(List<HomeHotEntity.DataEntity> list, int position) {
        // Empty or null batches do nothing, not even a notify.
        if (list == null || list.size() == 0) {
            return;
        }
        int start = Math.min(position, data.size());
        data.addAll(start, list);
        notifyItemRangeInserted(start, list.size());
    }

    public void setFooterState(int state) {
        footerState = state;
        // Rebinds only the last row, which is always the footer.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer, so with no data, position 0 is the footer.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
        }
        // No layout is inflated here; HotViewHolder builds its views in code.
        return new HotViewHolder(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
            return;
        }
        final HomeHotEntity.DataEntity item = data.get(position);
        HotViewHolder hotHolder = (HotViewHolder) holder;
        hotHolder.titleView.setText(item.getTitle());
        // A null author shows as empty, and the reply count follows two spaces: author A with 12
        // replies gives "A  12回复".
        hotHolder.infoView.setText((item.getAuthor() == null ? "" : item.getAuthor()) + "  " + item.getReplies() + "回复");
        // Hidden when there is no cover, so a recycled row does not keep showing an old image.
        if (StringUtils.isEmpty(item.getCover())) {
            hotHolder.coverView.setVisibility(View.GONE);
        } else {
            hotHolder.coverView.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(context, hotHolder.coverView, item.getCover());
        }
        hotHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows with no direct link ignore taps.
                if (!StringUtils.isEmpty(item.getDirect())) {
                    DensityUtil.openUrl(context, item.getDirect(), false);
                }
            }
        });
    }

    private void bindFooter(FooterViewHolder holder) {
        // The flags are loading for state 1, no-more for 2 and failure for 3; the second flag is
        // always false.
        holder.show(footerState == 1, false, footerState == 2, footerState == 3);
        holder.noMoreText.setText("没有更多了");
        holder.againText.setText("加载失败，点击重试");
        // Set on every footer bind. It sets loading before signalling, so the footer shows
        // progress while the handler reloads.
        holder.againText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFooterState(1);
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    static class HotViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView infoView;
        SimpleDraweeView coverView;

        HotViewHolder(Context context) {
            // The root LinearLayout is created here as the item view. It needs
            // RecyclerView.LayoutParams with a match-parent width because it is not inflated
            // against a parent.
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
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
            infoView = new TextView(context);
            infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            infoView.setTextColor(Color.parseColor("#999999"));
            infoView.setPadding(0, DensityUtil.dp2px(context, 6), 0, 0);
            textColumn.addView(titleView);
            textColumn.addView(infoView);
            // A width of 0 with weight 1 gives the text column all the space left after the
            // fixed-size cover.
            root.addView(textColumn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            coverView = new SimpleDraweeView(context);
            // The cover is fixed at 100 by 70 dp and separated from the text by the same 12 dp
            // used for the padding.
            LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 100), DensityUtil.dp2px(context, 70));
            coverParams.leftMargin = padding;
            root.addView(coverView, coverParams);
        }
    }

}
