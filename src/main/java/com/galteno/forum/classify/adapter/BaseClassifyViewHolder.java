/*
 * Binds the parts shared by rows in the "my classified info" lists: title, first image, time, view
 * count, deal mark and newest log line. Every nested field of ClassifyItemEntity is null-checked,
 * and absent data hides its view or shows a fallback. mode changes only which time is shown.
 */
package com.galteno.forum.classify.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.classify.entity.ClassifyItemEntity;
import com.galteno.forum.classify.entity.VarInListEntity;
import com.galteno.forum.util.StringUtils;

/**
 * 我的分类信息条目（审核中/显示中/待支付/已过期、收藏、浏览历史）共用的部分：
 * 标题、首图、时间、浏览数、成交标记和最新动态
 */
class BaseClassifyViewHolder extends RecyclerView.ViewHolder {

    /**
     * The item's root view itself, not a child found by id.
     */
    View container;
    TextView content;
    SimpleDraweeView imageView;
    TextView timeView;
    TextView viewNumView;
    TextView logView;
    ImageView doneView;

    BaseClassifyViewHolder(View itemView) {
        super(itemView);
        container = itemView;
        content = (TextView) itemView.findViewById(R.id.tv_content);
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.smv_image);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        viewNumView = (TextView) itemView.findViewById(R.id.tv_view_num);
        logView = (TextView) itemView.findViewById(R.id.tv_desc);
        doneView = (ImageView) itemView.findViewById(R.id.iv_done);
    }

    /**
     * @param hasViewed 本次已点开过，标题置灰
     * @param mode      列表类型：1 审核中，2 显示中，3 待支付，4 已过期，100 收藏，101 浏览历史
     */
    void bind(Context context, ClassifyItemEntity item, boolean hasViewed, int mode) {
        VarInListEntity varInList = item.getVarInList();

        String title = "";
        // A missing level anywhere in varInList → title → val leaves the title empty instead of
        // null.
        if (varInList != null && varInList.getTitle() != null && varInList.getTitle().getVal() != null) {
            title = varInList.getTitle().getVal();
        }
        content.setText(title);
        // The title turns grey if either this session's flag or the item's own clicked field is
        // set.
        content.setTextColor(ContextCompat.getColor(context,
                hasViewed || item.isClicked() ? R.color.color_8e8e8e : R.color.color_333333));

        // Only the first image is used. The image view is hidden when the list is null or empty,
        // or the first URL is empty.
        if (varInList != null && varInList.getImages() != null && varInList.getImages().getVal() != null
                && !varInList.getImages().getVal().isEmpty()
                && !StringUtils.isEmpty(varInList.getImages().getVal().get(0).getUrl())) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageURI(Uri.parse(varInList.getImages().getVal().get(0).getUrl()));
        } else {
            imageView.setVisibility(View.GONE);
        }

        // 已过期的条目显示到期时间，其余显示更新时间
        timeView.setText(mode == 4 && !StringUtils.isEmpty(item.getExpire_at()) ? item.getExpire_at() : item.getOperate_time());
        viewNumView.setText(StringUtils.isEmpty(item.getViews()) ? "0" : item.getViews());
        // Only done == 1 shows the mark; any other value hides it.
        doneView.setVisibility(item.getDone() == 1 ? View.VISIBLE : View.GONE);

        // Only the first log's pretty_content is shown; an empty list or empty text hides the
        // line.
        if (item.getNewestLogs() != null && !item.getNewestLogs().isEmpty()
                && !StringUtils.isEmpty(item.getNewestLogs().get(0).getPretty_content())) {
            logView.setVisibility(View.VISIBLE);
            logView.setText(item.getNewestLogs().get(0).getPretty_content());
        } else {
            logView.setVisibility(View.GONE);
        }
    }
}
