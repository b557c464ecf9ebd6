/*
 * Renders a single statistics banner row: an icon, optionally tinted with the entity color, a
 * title, and up to three rolling-number counters taken from the entity's first three items. Each
 * counter keeps its last shown value in SpUtils under its own key, classify_browse,
 * classify_publish or classify_share. On the next bind it animates from that stored value to the
 * new one, and it is set directly when the stored value is 0. Counters for the first two items are
 * only filled when those items exist. The third counter, its label and its separator are hidden
 * when there are fewer than three items.
 */
package com.galteno.forum.classify.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.R;
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.classify.entity.ClassifyStatisticsEntity;
import com.galteno.forum.util.DrawableTintUtil;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.RollingNumberTextView;

public class ClassifyStatisticsAdapter extends BaseDelegateAdapter {

    private ClassifyStatisticsEntity entity;
    private Context context;

    public ClassifyStatisticsAdapter(Context context, ClassifyStatisticsEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStatisticsHolder(parent, viewType);
    }

    public ViewHolder createStatisticsHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classify_statistics, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, final int position, int offsetTotal) {
        bindStatistics((ViewHolder) holder, position, offsetTotal);
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed view type for every holder of this adapter, kept apart from the carpool
        // adapter's 316 so that pooled holders of different layouts are not mixed.
        return 1023;
    }


    public ClassifyStatisticsEntity getEntity() {
        return entity;
    }

    /**
     * Does nothing for the counters when getItems() is null, so those views keep their layout
     * defaults. Every branch reads and writes the shared SpUtils keys, so the animation start
     * depends on the last bind of any statistics row.
     */
    public void bindStatistics(final ViewHolder holder, final int position, int offsetTotal) {
        // getColor() must be a string that Color.parseColor accepts, such as "#RRGGBB". The same
        // color is reused for each counter below.
        if (!StringUtils.isEmpty(entity.getColor()))
            holder.sdv_icon.setImageDrawable(DrawableTintUtil.tint(context, R.mipmap.icon_statistic, Color.parseColor(entity.getColor())));
        else
            holder.sdv_icon.setImageResource(R.mipmap.icon_statistic);
        holder.tv_title.setText(entity.getText());
        holder.tv_separator.setText(entity.getSeparator());

        if (entity.getItems() != null) {
            if (entity.getItems().size() > 0) {

                String mUnit = entity.getItems().get(0).getUnit();
                String mStr = entity.getItems().get(0).getValue();
                if (!StringUtils.isEmpty(mStr)) {
                    // The value must parse as a float, for example "12.5" or "300".
                    float current = Float.valueOf(mStr);
                    // A stored 0 means no earlier value; the default 0 also covers a missing key.
                    // In that case the number is shown without rolling.
                    if (SpUtils.getInstance().getFloat("classify_browse", 0) == 0) {
                        holder.rntv_flow.setNumberString(mStr);
                    } else {
                        String pre = "";
                        //有单位保留小数，没单位取整
                        if (!StringUtils.isEmpty(mUnit)) {
                            pre = String.valueOf(SpUtils.getInstance().getFloat("classify_browse", 0));
                        } else {
                            pre = String.valueOf((int) SpUtils.getInstance().getFloat("classify_browse", 0));
                        }
                        holder.rntv_flow.rollNumber(pre, mStr);
                    }
                    // Saved after display, so that the next bind rolls from this value.
                    SpUtils.getInstance().putFloat("classify_browse", current);
                } else {
                    // An empty value shows "0" and leaves the stored value unchanged, so a later
                    // bind still rolls from the last real number.
                    holder.rntv_flow.setNumberString("0");
                }
                holder.tv_label.setText(entity.getItems().get(0).getLabel());
                // The unit is appended after the number and is set even when empty.
                holder.rntv_flow.setPostfixString(mUnit);
                if (!StringUtils.isEmpty(entity.getColor()))
                    holder.rntv_flow.setTextColor(Color.parseColor(entity.getColor()));
            }
            // Same scheme as the first counter, with the second item and the classify_publish key.
            if (entity.getItems().size() > 1) {
                String pub = entity.getItems().get(1).getValue();
                String mUnit = entity.getItems().get(1).getUnit();
                if (!StringUtils.isEmpty(pub)) {
                    float current = Float.valueOf(pub);
                    if (SpUtils.getInstance().getFloat("classify_publish", 0) == 0) {
                        holder.rntv_publish.setNumberString(pub);
                    } else {
                        String pre = "";
                        //有单位保留小数，没单位取整
                        if (!StringUtils.isEmpty(mUnit)) {
                            pre = String.valueOf(SpUtils.getInstance().getFloat("classify_publish", 0));
                        } else {
                            pre = String.valueOf((int) SpUtils.getInstance().getFloat("classify_publish", 0));
                        }
                        holder.rntv_publish.rollNumber(pre, pub);
                    }
                    SpUtils.getInstance().putFloat("classify_publish", current);
                } else {
                    holder.rntv_publish.setNumberString("0");
                }
                holder.tv_publish_label.setText(entity.getItems().get(1).getLabel());
                holder.rntv_publish.setPostfixString(entity.getItems().get(1).getUnit());
                if (!StringUtils.isEmpty(entity.getColor()))
                    holder.rntv_publish.setTextColor(Color.parseColor(entity.getColor()));
            }
            // The third item turns its views on each time, because a recycled holder may have had
            // them hidden by an earlier bind.
            if (entity.getItems().size() > 2) {
                holder.rntv_share.setVisibility(View.VISIBLE);
                holder.tv_share_label.setVisibility(View.VISIBLE);
                holder.tv_separator1.setVisibility(View.VISIBLE);
                String pub = entity.getItems().get(2).getValue();
                if (!StringUtils.isEmpty(pub)) {
                    float current = Float.valueOf(pub);
                    if (SpUtils.getInstance().getFloat("classify_share", 0) == 0) {
                        holder.rntv_share.setNumberString(pub);
                    } else {
                        // Unlike the other two counters, the start value here is always the
                        // float's string, regardless of unit. For example, a stored 7 rolls from
                        // "7.0".
                        holder.rntv_share.rollNumber(String.valueOf(SpUtils.getInstance().getFloat("classify_share", 0)), pub);
                    }
                    SpUtils.getInstance().putFloat("classify_share", current);
                } else {
                    holder.rntv_share.setNumberString("0");
                }
                holder.tv_share_label.setText(entity.getItems().get(2).getLabel());
                holder.rntv_share.setPostfixString(entity.getItems().get(2).getUnit());
                if (!StringUtils.isEmpty(entity.getColor()))
                    holder.rntv_share.setTextColor(Color.parseColor(entity.getColor()));
            } else {
                // With fewer than three items, the share counter, its label and its separator take
                // no space.
                holder.rntv_share.setVisibility(View.GONE);
                holder.tv_share_label.setVisibility(View.GONE);
                holder.tv_separator1.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Object getData() {
        return getEntity();
    }

    /**
     * ButterKnife fills each field from the matching id in item_classify_statistics. It runs in
     * the constructor, so all fields are bound before bindStatistics reads them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv_icon)
        ImageView sdv_icon;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.rntv_flow)
        RollingNumberTextView rntv_flow;
        @BindView(R.id.tv_separator)
        TextView tv_separator;
        @BindView(R.id.rntv_publish)
        RollingNumberTextView rntv_publish;
        @BindView(R.id.tv_publish_label)
        TextView tv_publish_label;
        @BindView(R.id.tv_label)
        TextView tv_label;
        @BindView(R.id.rntv_share)
        RollingNumberTextView rntv_share;
        @BindView(R.id.tv_separator1)
        TextView tv_separator1;
        @BindView(R.id.tv_share_label)
        TextView tv_share_label;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
