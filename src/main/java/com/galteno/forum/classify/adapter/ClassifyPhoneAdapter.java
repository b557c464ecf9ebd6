/*
 * Renders one classified listing as a single-row section of a vlayout delegate list. The row shows
 * an image, a title that may be prefixed by a category tag, tags, an address, a phone icon, and
 * top and done marks. onBindViewHolderWithOffset forwards to bindItem, which fills every view.
 * There are two click paths. The phone icon opens a call dialog for logged-in users. A row tap
 * opens the item's direct target, marks the row clicked, posts a Position event and asks for a
 * rebind, which greys the title.
 */
package com.galteno.forum.classify.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wangjing.dbhelper.session.UserSession;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.base.adapter.BaseViewHolder;
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.classify.entity.ClassifyItemEntity;
import com.galteno.forum.classify.entity.VarInListEntity;
import com.galteno.forum.classify.event.Position;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.wedgit.UserLevelLayout;
import com.galteno.forum.wedgit.dialog.CallDialog;
import com.galteno.forum.wedgit.tag.TagDrawable;
import com.galteno.forum.wedgit.span.TagSpan;

import java.util.List;

public class ClassifyPhoneAdapter extends BaseDelegateAdapter {
    /**
     * The one listing this adapter shows; getItemCount is fixed at 1 to match.
     */
    private ClassifyItemEntity classifyItem;
    private Context context;
    /**
     * Set by a row tap and OR-ed with classifyItem.isClicked() in bindItem to choose the grey
     * title colour. It lives on the adapter, so it survives rebinds but starts false for each new
     * adapter instance.
     */
    private boolean clicked = false;
    /**
     * Created on the first phone tap that has a non-empty number, then reused for later taps.
     */
    private CallDialog callDialog;

    public ClassifyPhoneAdapter(Context context, ClassifyItemEntity classifyItem) {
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
        View v = LayoutInflater.from(context).inflate(R.layout.item_classify_phone, parent, false);
        return new BaseViewHolder(v);
    }

    @Override
    public void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, final int position, int offsetTotal) {
        // The cast matches the BaseViewHolder built in createItemViewHolder.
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
        // An exception in any step, such as a null field or get(0) on an empty image list, is
        // caught and printed. The steps after it are skipped, so those views keep what the
        // recycled holder showed before.
        try {
            VarInListEntity varInListEntity = classifyItem.getVarInList();
            // Only the first image is shown; the images field and its list must be non-null and
            // non-empty, or the bind stops here.
            holder.setImageUrl(R.id.smv_image, varInListEntity.getImages().getVal().get(0).getUrl());
            if (classifyItem.getCategory() != null &&
                    !TextUtils.isEmpty(classifyItem.getCategory().getName())) {
                // the leading "#" is replaced by the category tag drawable
                SpannableStringBuilder spanText = new SpannableStringBuilder("# "
                        + varInListEntity.getTitle().getVal());
                TagDrawable tagDrawable = new TagDrawable(context, classifyItem.getCategory().getName(), -1,
                        context.getResources().getColor(R.color.color_main), true);
                // Drawables start with empty bounds, so the tag gets its intrinsic size here to
                // give the span a width and height to lay out and draw.
                tagDrawable.setBounds(0, 0, tagDrawable.getIntrinsicWidth()
                        , tagDrawable.getIntrinsicHeight());
                // For a title "Sale" the text is "# Sale" and the span covers index 0 to 1, the
                // "#" only. The space keeps the tag apart from the title, and the exclusive flags
                // keep inserted text out of the span.
                spanText.setSpan(new TagSpan(tagDrawable), 0, 1, Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tv_content, spanText);
            } else {
                holder.setText(R.id.tv_content, varInListEntity.getTitle().getVal());
            }
            // Both branches set a colour, so a recycled holder does not keep the previous row's
            // colour. The title is grey once opened here or marked clicked on the entity, and dark
            // otherwise.
            if (clicked || classifyItem.isClicked()) {
                holder.setTextColor(R.id.tv_content, ContextCompat.getColor(context,
                        R.color.color_8e8e8e));
            } else {
                holder.setTextColor(R.id.tv_content, ContextCompat.getColor(context,
                        R.color.color_333333));
            }
            UserLevelLayout userLevelLayout = holder.getView(R.id.userLayout);
            List<String> tags = null;
            if (varInListEntity.getTags() != null) {
                tags = varInListEntity.getTags().getVal();
            }
            // tags stays null when the listing has no tags field. The second flag is true when the
            // item carries a red package.
            userLevelLayout.setTags(tags, classifyItem.getRedpackage() != null, false);
            ImageView iv_phone = holder.getView(R.id.iv_phone);
            final String mobile = varInListEntity.getMobile().getVal();
            if (StringUtils.isEmpty(mobile)) {
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the
                // same with or without a number.
                iv_phone.setVisibility(View.INVISIBLE);
            } else {
                iv_phone.setVisibility(View.VISIBLE);
            }
            // mobile is captured at bind time, so the listener uses the number from the latest
            // bind of this holder.
            iv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guests are sent to LoginActivity and no dialog is shown. The number is
                    // checked again because the listener is attached even when the icon is hidden.
                    if (!UserSession.getInstance().isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }
                    if (!StringUtils.isEmpty(mobile)) {
                        if (callDialog == null) {
                            callDialog = new CallDialog(context);
                        }
                        callDialog.showPhone(mobile);
                    }
                }
            });
            holder.setText(R.id.tv_location, varInListEntity.getAddress().getVal());
            TextView tv_set_top = holder.getView(R.id.tv_set_top);
            if (classifyItem.isTop_effective()) {
                tv_set_top.setVisibility(View.VISIBLE);
            } else {
                tv_set_top.setVisibility(View.INVISIBLE);
            }
            ImageView iv_done = holder.getView(R.id.iv_done);
            // Only a done value of exactly 1 shows the mark; 0 or any other value hides it with
            // GONE.
            if (classifyItem.getDone() == 1) {
                iv_done.setVisibility(View.VISIBLE);
            } else {
                iv_done.setVisibility(View.GONE);
            }
            // A tap does nothing unless the item has a non-empty link. Repeated fast taps are
            // dropped when isFastClick returns true; otherwise the direct target is opened and the
            // row is greyed at once, then rebound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(classifyItem.getLink())) {
                        if (DensityUtil.isFastClick()) {
                            return;
                        }
                        DensityUtil.openUrl(context, classifyItem.getDirect(), false);
                        // Setting clicked before notifyItemChanged makes the rebind take the grey
                        // branch in bindItem. The direct setTextColor greys the title without
                        // waiting for that rebind.
                        clicked = true;
                        MyApplication.getBus().post(new Position(classifyItem.getInfo_id()));
                        holder.setTextColor(R.id.tv_content, ContextCompat.getColor
                                (context, R.color.color_8e8e8e));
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
