/*
 * Renders one job listing as a single-row vlayout section. The row shows the position title, pay,
 * tags, company, a top mark, the operate time and a done mark. bindItem fills every view. Tapping
 * the row opens the item's direct target, marks the listing clicked, posts a Position event with
 * its info id and rebinds so the position text turns grey.
 */
package com.galteno.forum.classify.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.base.adapter.BaseViewHolder;
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.classify.entity.ClassifyItemEntity;
import com.galteno.forum.classify.entity.VarInListEntity;
import com.galteno.forum.classify.event.Position;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.wedgit.UserLevelLayout;

import java.util.List;

public class ClassifyRecruitAdapter extends BaseDelegateAdapter {
    private ClassifyItemEntity classifyItem;
    private Context context;
    /**
     * Set on a row tap and OR-ed with classifyItem.isClicked() to choose the grey position colour
     * on each bind.
     */
    private boolean clicked = false;

    public ClassifyRecruitAdapter(Context context, ClassifyItemEntity classifyItem) {
        super();
        this.context = context;
        this.classifyItem = classifyItem;
    }

    /**
     * Lays this section out as a plain linear list inside the vlayout delegate adapter.
     */
    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_classify_recruit, parent, false);
        return new BaseViewHolder(v);
    }

    @Override
    public void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, final int position, int offsetTotal) {
        bindItem((BaseViewHolder) holder, position, offsetTotal);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Object getData() {
        return getClassifyItem();
    }

    public ClassifyItemEntity getClassifyItem() {
        return classifyItem;
    }

    public void bindItem(final BaseViewHolder holder, final int position, int offest) {
        // A null field throws, and the catch ends the bind at that step, so later views keep their
        // earlier values.
        try {
            VarInListEntity varInListEntity = classifyItem.getVarInList();
            holder.setText(R.id.tv_position, varInListEntity.getPosition().getVal());
            // Both branches set a colour, so a recycled holder does not keep the previous row's
            // colour.
            if (clicked || classifyItem.isClicked()) {
                holder.setTextColor(R.id.tv_position, ContextCompat.getColor(context,
                        R.color.color_8e8e8e));
            } else {
                holder.setTextColor(R.id.tv_position, ContextCompat.getColor(context,
                        R.color.color_333333));
            }
            // An empty payment shows the discuss_personally string instead of a blank price.
            if (StringUtils.isEmpty(varInListEntity.getPayment().getVal())) {
                holder.setText(R.id.tv_price, context.getResources().getString(R.string.discuss_personally));
            } else {
                holder.setText(R.id.tv_price, varInListEntity.getPayment().getVal());
            }
            UserLevelLayout user_level_layout = holder.getView(R.id.ull_tag);
            List<String> tags = null;
            if (varInListEntity.getTags() != null) {
                tags = varInListEntity.getTags().getVal();
            }
            // tags stays null when the listing has no tags field; the second flag is true when the
            // item carries a red package.
            user_level_layout.setTags(tags, classifyItem.getRedpackage() != null, false);
            holder.setText(R.id.tv_company, varInListEntity.getCompany().getVal());
            TextView tv_set_top = holder.getView(R.id.tv_set_top);
            // GONE here, so the top mark takes no space when the placement is not active.
            if (classifyItem.isTop_effective()) {
                tv_set_top.setVisibility(View.VISIBLE);
            } else {
                tv_set_top.setVisibility(View.GONE);
            }
            // Set on every bind, with no check for an empty value.
            holder.setText(R.id.tv_time, classifyItem.getOperate_time());
            ImageView iv_done = holder.getView(R.id.iv_done);
            // Only a done value of exactly 1 shows the mark; any other value hides it with GONE.
            if (classifyItem.getDone() == 1) {
                iv_done.setVisibility(View.VISIBLE);
            } else {
                iv_done.setVisibility(View.GONE);
            }
            // A tap does nothing unless the item has a non-empty link. Fast repeats are dropped
            // when isFastClick returns true; otherwise the direct target is opened, the position
            // text is greyed at once and the row is rebound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(classifyItem.getLink())) {
                        if (DensityUtil.isFastClick()) {
                            return;
                        }
                        DensityUtil.openUrl(context, classifyItem.getDirect(), false);
                        // Setting clicked before notifyItemChanged makes the rebind keep the grey
                        // colour.
                        clicked = true;
                        MyApplication.getBus().post(new Position(classifyItem.getInfo_id()));
                        holder.setTextColor(R.id.tv_position, ContextCompat.getColor(context,
                                R.color.color_8e8e8e));
                        notifyItemChanged(position);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every row of this adapter reports the same fixed view type.
     */
    @Override
    public int getItemViewType(int position) {
        return 316;
    }
}
