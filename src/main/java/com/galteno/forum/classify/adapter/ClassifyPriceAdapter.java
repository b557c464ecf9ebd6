/*
 * Renders one classified listing in the price layout as a single-row vlayout section. The row
 * shows the title, address, price, tags and first image, plus a category tag image, a top or time
 * label and a done mark. A null varInList skips the title, price, tags and image, but the
 * category, label, done mark and click handling are still set. A row tap opens the item's direct
 * target, marks it clicked, posts a Position event with the info id and rebinds the row so its
 * title turns grey.
 */
package com.galteno.forum.classify.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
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
import com.galteno.forum.wedgit.tag.TagDrawable;

public class ClassifyPriceAdapter extends BaseDelegateAdapter {
    private ClassifyItemEntity classifyItem;
    private Context context;
    /**
     * Set on a row tap and OR-ed with classifyItem.isClicked() to pick the grey title colour on
     * every later bind.
     */
    private boolean clicked = false;

    public ClassifyPriceAdapter(Context context, ClassifyItemEntity classifyItem) {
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
        View v = LayoutInflater.from(context).inflate(R.layout.item_classify_price, parent, false);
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
        // An exception in any step is printed and ends the bind there, leaving the remaining views
        // as the recycled holder had them.
        try {
            VarInListEntity varInListEntity = classifyItem.getVarInList();
            // Without varInList the title, address, price, tags and image are not touched, so they
            // keep the recycled holder's content.
            if (varInListEntity != null) {
                holder.setText(R.id.tv_content, varInListEntity.getTitle().getVal());
                if (clicked || classifyItem.isClicked()) {
                    holder.setTextColor(R.id.tv_content, ContextCompat.getColor(context,
                            R.color.color_8e8e8e));
                } else {
                    holder.setTextColor(R.id.tv_content, ContextCompat.getColor(context,
                            R.color.color_333333));
                }
                holder.setText(R.id.tv_location, varInListEntity.getAddress().getVal());
                holder.setText(R.id.tv_price, varInListEntity.getPrice().getVal());

                UserLevelLayout user_level_layout = holder.getView(R.id.userLayout);
                // The tag layout shows only when the tag list is present and non-empty. INVISIBLE
                // keeps its space for listings without tags.
                if (varInListEntity.getTags() != null && varInListEntity.getTags().getVal().size() > 0) {
                    user_level_layout.setVisibility(View.VISIBLE);
                    user_level_layout.setTags(varInListEntity.getTags().getVal(), classifyItem.getRedpackage() != null, false);
                } else {
                    user_level_layout.setVisibility(View.INVISIBLE);
                }
                SimpleDraweeView smv_image = holder.getView(R.id.smv_image);
                // The first image loads only when the list exists and is non-empty and its first
                // URL is non-empty; an empty first URL falls through to the else branch.
                if (varInListEntity.getImages() != null && varInListEntity.getImages().getVal()
                        .size() > 0 && !StringUtils.isEmpty(varInListEntity.getImages().getVal()
                        .get(0).getUrl())) {
                    smv_image.setImageURI(varInListEntity.getImages().getVal().get(0).getUrl());
                } else {
                    // The cast picks the Uri overload of setImageURI; passing null clears any
                    // image left from a recycled row.
                    smv_image.setImageURI((Uri) null);
                }
            }
            // A null category throws here, and the catch then ends the bind before the label, the
            // done mark and the click listener are set.
            if (!StringUtils.isEmpty(classifyItem.getCategory().getName())) {
                holder.getView(R.id.iv_tag).setVisibility(View.VISIBLE);
                TagDrawable tagDrawable = new TagDrawable(context, classifyItem.getCategory().getName(), -1,
                        context.getResources().getColor(R.color.color_main), true);
                // Gives the drawable its intrinsic size before it becomes the background of
                // iv_tag.
                tagDrawable.setBounds(0, 0, tagDrawable.getIntrinsicWidth()
                        , tagDrawable.getIntrinsicHeight());
                holder.getView(R.id.iv_tag).setBackgroundDrawable(tagDrawable);
            } else {
                holder.getView(R.id.iv_tag).setVisibility(View.GONE);
            }
            TextView tv_set_top = holder.getView(R.id.tv_set_top);
            // An active top placement shows the fixed label in orange. Otherwise a non-empty
            // operate time is shown in grey. Otherwise the text is cleared and the colour is left
            // as it was.
            if (classifyItem.isTop_effective()) {
                tv_set_top.setText("置顶");
                tv_set_top.setTextColor(context.getResources().getColor(R.color.color_ffa103));
            } else if (!StringUtils.isEmpty(classifyItem.getOperate_time())) {
                tv_set_top.setText(classifyItem.getOperate_time());
                tv_set_top.setTextColor(context.getResources().getColor(R.color.color_999999));
            } else {
                tv_set_top.setText("");
            }
            ImageView iv_done = holder.getView(R.id.iv_done);
            // Only a done value of exactly 1 shows the mark; any other value hides it with GONE.
            if (classifyItem.getDone() == 1) {
                iv_done.setVisibility(View.VISIBLE);
            } else {
                iv_done.setVisibility(View.GONE);
            }
            // A tap does nothing unless the item has a non-empty link. Fast repeats are dropped
            // when isFastClick returns true; otherwise the direct target is opened, the title is
            // greyed at once and the row is rebound.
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
                        holder.setTextColor(R.id.tv_content, ContextCompat.getColor(context,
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
