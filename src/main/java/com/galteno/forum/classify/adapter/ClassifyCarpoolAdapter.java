/*
 * Renders one carpool listing as a single-row vlayout section. The constructor stores a
 * ClassifyItemEntity, onCreateViewHolder inflates item_classify_carpool into a BaseViewHolder, and
 * bindCarpool fills that row from the entity's VarInListEntity: departure time, remarks, tags,
 * route title, done badge and top marker. The phone icon and row click handlers are created on
 * each bind and read the same entity. The row click also sets the adapter-level clicked flag,
 * which keeps the title grey on later binds. Any exception thrown while binding is caught and
 * printed, so the row keeps whatever was set before the failing step.
 */
package com.galteno.forum.classify.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.base.adapter.BaseViewHolder;
import com.galteno.forum.classify.entity.ClassifyItemEntity;
import com.galteno.forum.classify.entity.VarInListEntity;
import com.galteno.forum.classify.event.Position;
import com.galteno.forum.util.DateUtils;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.UserLevelLayout;
import com.galteno.forum.wedgit.dialog.CallDialog;
import com.galteno.forum.wedgit.span.TagSpan;
import com.galteno.forum.wedgit.tag.TagDrawable;

import java.util.List;

public class ClassifyCarpoolAdapter extends BaseDelegateAdapter {

    private ClassifyItemEntity entity;
    private Context context;
    /**
     * Created on the first phone tap that has a number, then reused for later taps on this
     * adapter.
     */
    private CallDialog dialog;


    public ClassifyCarpoolAdapter(Context context, ClassifyItemEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCarpoolHolder(parent, viewType);
    }

    public BaseViewHolder createCarpoolHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false gives the item RecyclerView layout params, while
        // leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_classify_carpool, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, final int position, int offsetTotal) {
        bindCarpool((BaseViewHolder) holder, position, offsetTotal);
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView pools holders by view type, so this constant keeps recycled
        // item_classify_carpool holders apart from other delegate adapters' layouts;
        // onCreateViewHolder itself ignores viewType.
        return 316;
    }

    /**
     * Set by the row click and never reset in this class, so every later bind paints the title
     * grey even when entity.isClicked() is false.
     */
    private boolean clicked = false;

    /**
     * Reads every field from varInList, so nothing is drawn when it is null. Each call replaces
     * both click listeners, and the listeners capture this bind's position and holder.
     */
    public void bindCarpool(final BaseViewHolder viewHolder, final int position, int offsetTotal) {
        try {
            VarInListEntity varInListEntity = entity.getVarInList();
            if (varInListEntity != null) {
                String start = "";
                String time = "";
                // The text is the start field's name, a full-width colon, then the formatted time.
                // With an empty value, or a null from formatDate, the text ends at the colon.
                start = varInListEntity.getStart().getName();//出发时间
                if (!StringUtils.isEmpty(varInListEntity.getStart().getVal())) {
                    time = DateUtils.formatDate(varInListEntity.getStart().getVal(), "yyyy-MM-dd HH:mm");//出发时间
                }
                viewHolder.setText(R.id.tv_company, (CharSequence) (start + "：" + (time == null ? "" : time)));
                String remarks = "";
                remarks = varInListEntity.getRemarks().getVal();//备注
                String remarksName = varInListEntity.getRemarks().getName();
                TextView bakView = viewHolder.getView(R.id.tv_bak);
                // The remarks line takes no space unless there is a value; its text is the field
                // name, a colon, then the value.
                if (StringUtils.isEmpty(remarks)) {
                    bakView.setVisibility(View.GONE);
                } else {
                    bakView.setVisibility(View.VISIBLE);
                    bakView.setText(remarksName + "：" + remarks);
                }
                // tags stays null when the list has no tag field. hasRedpackage is true for any
                // non-null red-package object, whatever its contents.
                List tags = null;
                if (varInListEntity != null && varInListEntity.getTags() != null)
                    tags = varInListEntity.getTags().getVal();//标签
                boolean hasRedpackage = false;
                if (entity.getRedpackage() != null) {
                    hasRedpackage = true;
                }
                ((UserLevelLayout) viewHolder.getView(R.id.ull_tags)).setTags(tags, hasRedpackage, false);//标签
                // The title is the route, source and destination joined by an em dash, for example
                // "A—B".
                String totle = varInListEntity.getSrc().getVal() + "—" + varInListEntity.getDest().getVal();
                if (entity.getCategory() != null && !TextUtils.isEmpty(entity.getCategory().getName())) {//标签
                    // The leading "#" is only a placeholder: the span from index 0 to 1 draws the
                    // category name as a tag in place of it. The space keeps the tag apart from
                    // the route text.
                    SpannableStringBuilder tag = new SpannableStringBuilder("#" + " " + totle);
                    TagDrawable drawable = new TagDrawable(context, entity.getCategory().getName(), Color.WHITE, context.getResources().getColor(R.color.color_main), true);
                    // Gives the drawable its intrinsic size before it is wrapped in the span.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tag.setSpan(new TagSpan(drawable), 0, "#".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.setText(R.id.tv_title, tag);//内容
                } else {
                    viewHolder.setText(R.id.tv_title, (CharSequence) totle);//内容
                }
                // Grey marks an item as already opened, either in this session through clicked or
                // per item through entity.isClicked().
                if (clicked || entity.isClicked())
                    viewHolder.setTextColor(R.id.tv_title, ContextCompat.getColor(context, R.color.color_8e8e8e));
                else
                    viewHolder.setTextColor(R.id.tv_title, ContextCompat.getColor(context, R.color.color_333333));
                ImageView doneView = viewHolder.getView(R.id.iv_done);
                // The done badge shows only when getDone() is exactly 1; any other value hides it.
                if (entity.getDone() == 1) {
                    doneView.setVisibility(View.VISIBLE);
                } else {
                    doneView.setVisibility(View.GONE);
                }
                // Copied into a final local so that the anonymous listener can read the number.
                final String mobile = varInListEntity.getMobile().getVal();
                ((ImageView) viewHolder.getView(R.id.iv_phone)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Users who are not logged in are sent to LoginActivity, and no call
                        // dialog opens.
                        if (!UserSession.getInstance().isLogin()) {
                            //没有登录
                            Intent mIntent = new Intent(context, LoginActivity.class);
                            context.startActivity(mIntent);
                            return;
                        }
                        if (!StringUtils.isEmpty(mobile)) {
                            if (dialog == null)
                                dialog = new CallDialog(context);
                            dialog.showPhone(mobile);
                        }
                    }
                });
                if (entity.isTop_effective()) {
                    viewHolder.getView(R.id.tv_set_top).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getView(R.id.tv_set_top).setVisibility(View.GONE);
                }
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//跳转
                        // The row reacts only when getLink() is non-empty. It then opens
                        // getDirect(), not the link itself.
                        if (!StringUtils.isEmpty(entity.getLink())) {
                            if (DensityUtil.isFastDoubleClick()) {
                                //快速点击不响应
                                return;
                            }
                            DensityUtil.openUrl(context, entity.getDirect(), false);

                            // Marks the item opened, posts a Position event with info_id on the
                            // app bus, greys the title at once, then asks for a rebind. The rebind
                            // sees clicked as true and keeps the grey.
                            clicked = true;//点击
                            MyApplication.getBus().post(new Position(entity.getInfo_id()));
                            viewHolder.setTextColor(R.id.tv_title, ContextCompat.getColor(context, R.color.color_8e8e8e));
                            notifyItemChanged(position);
                        }
                    }
                });
            }

        } catch (Exception e) {
            // A null getStart(), getRemarks(), getSrc(), getDest() or getMobile() ends binding at
            // that step.
            e.printStackTrace();
        }
    }


    public ClassifyItemEntity getEntity() {
        return entity;
    }

    @Override
    public int getItemCount() {
        // Each adapter instance covers exactly one row, its single entity.
        return 1;
    }

    @Override
    public Object getData() {
        // Exposes the entity to the delegate framework through getData.
        return getEntity();
    }
}
