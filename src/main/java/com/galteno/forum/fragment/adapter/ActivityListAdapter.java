/*
 * Shows a list of activity items followed by one footer row in a RecyclerView. The adapter works
 * on the caller's list directly: clearData and addData change it and post the matching notify
 * calls, and getDataList returns that same list. ActivityViewHolder builds item rows in code. The
 * footer is inflated from a layout and shows the state held in footerState; a retry tap resets it
 * to loading and messages the caller's handler.
 */
package com.galteno.forum.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.base.adapter.FooterViewHolder;
import com.galteno.forum.entity.home.HomeActivitysEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;

import java.util.List;

/**
 * 首页活动列表：封面、标题、时间与地点，点击按 direct 跳转；最后一项是加载状态的尾部。
 * 尾部状态：1 加载中，2 没有更多，3 加载失败（点击后给 handler 发 what=1 重新加载）
 */
public class ActivityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types are decided by position: the last position is always the footer and every other
     * position is an item.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    private List<HomeActivitysEntity.DataEntity> data;
    private Handler handler;
    /**
     * Starts at 1, so a new adapter shows the loading footer until setFooterState is called.
     */
    private int footerState = 1;

    public ActivityListAdapter(Context context, List<HomeActivitysEntity.DataEntity> data, Handler handler) {
        this.context = context;
        // Stored by reference, so the caller and this adapter share one list; changes made outside
        // without a notify call leave the view out of step.
        this.data = data;
        this.handler = handler;
    }

    public void clearData() {
        // The list must be mutable, since a fixed-size or unmodifiable list throws here;
        // notifyDataSetChanged also rebinds the footer.
        data.clear();
        notifyDataSetChanged();
    }

    public void addData(List<HomeActivitysEntity.DataEntity> list, int position) {
        // Null or empty input returns before any notify, so no empty range insert is posted.
        if (list == null || list.size() == 0) {
            return;
        }
        // Clamps the insert point to the end of the data so the footer stays last: with 5 items,
        // position 9 inserts at 5. A negative position is not clamped, and addAll then throws
        // IndexOutOfBoundsException.
        int start = Math.min(position, data.size());
        data.addAll(start, list);
        // Adapter positions equal list indexes because the footer comes after every item, so start
        // maps directly.
        notifyItemRangeInserted(start, list.size());
    }

    public List<HomeActivitysEntity.DataEntity> getDataList() {
        return data;
    }

    public void setFooterState(int state) {
        footerState = state;
        // The footer is always at position data.size(); for 4 items that is position 4.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer, so an empty list still shows it: size 0 gives a count of 1.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
        }
        // Item rows are built in code rather than inflated, so parent is not used for them.
        return new ActivityViewHolder(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is checked first because data.get(position) would be out of range at the last
        // position.
        if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
            return;
        }
        final HomeActivitysEntity.DataEntity item = data.get(position);
        ActivityViewHolder activityHolder = (ActivityViewHolder) holder;
        activityHolder.titleView.setText(item.getTitle());
        activityHolder.timeView.setText(item.getTime());
        activityHolder.addressView.setText(item.getAddress());
        // Visibility is reset on every bind because holders are recycled; a row without an address
        // must not keep the previous row's visible text.
        activityHolder.addressView.setVisibility(StringUtils.isEmpty(item.getAddress()) ? View.GONE : View.VISIBLE);
        // The same reset applies to the cover: an empty cover hides the view instead of leaving an
        // earlier row's image showing.
        if (StringUtils.isEmpty(item.getCover())) {
            activityHolder.coverView.setVisibility(View.GONE);
        } else {
            activityHolder.coverView.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(context, activityHolder.coverView, item.getCover());
        }
        // A new listener is set on each bind, so the click uses this row's item, not the one the
        // recycled holder showed before.
        activityHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without a direct link ignore taps.
                if (!StringUtils.isEmpty(item.getDirect())) {
                    DensityUtil.openUrl(context, item.getDirect(), false);
                }
            }
        });
    }

    private void bindFooter(FooterViewHolder holder) {
        // footerState is compared to 1, 2 and 3 in turn; for any other value every one of those
        // flags is false.
        holder.show(footerState == 1, false, footerState == 2, footerState == 3);
        // Both texts are set on each bind, overriding whatever the footer layout provides.
        holder.noMoreText.setText("没有更多了");
        holder.againText.setText("加载失败，点击重试");
        holder.againText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the footer back to loading before asking for a reload.
                setFooterState(1);
                // With a null handler the tap only resets the footer to loading, and nothing
                // reloads.
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    static class ActivityViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView coverView;
        TextView titleView;
        TextView timeView;
        TextView addressView;

        ActivityViewHolder(Context context) {
            // The root LinearLayout is created here and passed to super, since a ViewHolder needs
            // its itemView at construction.
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            // Uses RecyclerView.LayoutParams because the root is added straight into the
            // RecyclerView: full width, with height wrapping the content.
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.setOrientation(LinearLayout.VERTICAL);
            int padding = DensityUtil.dp2px(context, 12);
            root.setPadding(padding, padding, padding, padding);

            coverView = new SimpleDraweeView(context);
            // Width to height is 2:1, so with WRAP_CONTENT height a cover 360px wide is drawn
            // 180px tall.
            coverView.setAspectRatio(2f);
            root.addView(coverView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            titleView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setTextColor(Color.parseColor("#333333"));
            // Titles are cut after two lines, with an ellipsis at the end.
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setPadding(0, DensityUtil.dp2px(context, 8), 0, 0);
            root.addView(titleView);

            timeView = createInfoView(context);
            root.addView(timeView);
            addressView = createInfoView(context);
            root.addView(addressView);
        }

        /**
         * Shared by the time and address rows, so both always get the same styling.
         */
        private static TextView createInfoView(Context context) {
            TextView view = new TextView(context);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            view.setTextColor(Color.parseColor("#999999"));
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setPadding(0, DensityUtil.dp2px(context, 4), 0, 0);
            return view;
        }
    }

}
