/*
 * Renders one classified-listing entry as a single row in a vlayout-driven list. The adapter holds
 * one ClassifyItemEntity and reports a count of one. onCreateViewHolder inflates the row and
 * onBindViewHolderWithOffset hands it to bindView. bindView fills the author header, tags, content
 * with an optional category tag, the image grid and the red-packet and done badges, and sets click
 * listeners for phone, share, chat and opening the item's link. The share and call dialogs are
 * created on the first click that needs them and kept in fields, so later clicks reuse them.
 */
package com.galteno.forum.classify.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wangjing.dbhelper.session.UserSession;
import com.galteno.forum.R;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.base.adapter.BaseViewHolder;
import com.galteno.forum.classify.action.GroupActions;
import com.galteno.forum.classify.entity.ClassifyItemEntity;
import com.galteno.forum.classify.entity.VarInListEntity;
import com.galteno.forum.entity.WxParams;
import com.galteno.forum.entity.common.CommonUserEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.galteno.forum.entity.js.JsChatClassifyParams;
import com.galteno.forum.entity.webview.LocalShareEntity;
import com.galteno.forum.entity.webview.ShareEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.UserLevelLayout;
import com.galteno.forum.wedgit.YcNineImageLayout.YcNineGridView;
import com.galteno.forum.wedgit.dialog.CallDialog;
import com.galteno.forum.wedgit.dialog.ShareDialog;
import com.galteno.forum.wedgit.span.TagSpan;
import com.galteno.forum.wedgit.tag.TagDrawable;

public class ClassifyPaiDelegateAdapter extends BaseDelegateAdapter {

    private Context context;
    /**
     * The single entity this adapter shows; getData and getItemEntity both return it, and every
     * listener reads it at click time.
     */
    private ClassifyItemEntity item;
    /**
     * Created on the first share click, with the WeChat and Moments options hidden, then reused
     * for every later share click on this row.
     */
    private ShareDialog shareDialog;
    /**
     * Created on the first phone tap that passes the login and empty-number checks, then reused.
     */
    private CallDialog callDialog;

    public ClassifyPaiDelegateAdapter(Context context, ClassifyItemEntity item) {
        super();
        this.context = context;
        this.item = item;
    }

    @Override
    public void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        // The cast assumes the holder came from createItemViewHolder; it runs outside bindView's
        // try, so any other holder type throws here.
        bindView((BaseViewHolder) holder, position, offsetTotal);
    }

    @Override
    public Object getData() {
        return getItemEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // A linear helper stacks this adapter's single row as a plain vertical section.
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the view itself; parent is still
        // passed so the root's layout params resolve.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_classify_pai, parent, false);
        BaseViewHolder holder = new BaseViewHolder(itemView);
        return holder;
    }

    public void bindView(final BaseViewHolder holder, int position, int offsetTotal) {
        // Any exception, such as a null varInList or a bad colour string, is caught and printed,
        // so every step after the failing one is skipped and the row stays partly bound with some
        // listeners unset.
        try {
            final VarInListEntity varInList = item.getVarInList();
            final CommonUserEntity user = item.getUser();
            if (user != null) {
                holder.setImageUrl(R.id.sdv_avatar, user.getAvatar());
                holder.setText(R.id.tv_name, user.getUsername());

                // Only the value 1 shows the VIP badge; any other value hides it.
                if (user.getIs_vip() == 1) {
                    ((ImageView) holder.getView(R.id.imv_vip)).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) holder.getView(R.id.imv_vip)).setVisibility(View.GONE);
                }

                TextView groupTagView = holder.getView(R.id.tv_tag);
                // Each bind builds its own rounded background, with a 2dp corner radius converted
                // to pixels, for the group tag.
                GradientDrawable tagDrawable = new GradientDrawable();
                tagDrawable.setCornerRadius(DensityUtil.dp2px(context, 2.0f));
                TextView authTagView = holder.getView(R.id.tv_tag_auth);
                // Without a group the tag reads as personal on a fixed green background and the
                // auth tag is hidden. With a group, its own colour and name are used and the auth
                // tag shows one of two states.
                if (item.getGroup() == null) {
                    tagDrawable.setColor(Color.parseColor("#60DEAD"));
                    groupTagView.setText("个人");
                    groupTagView.setBackgroundDrawable(tagDrawable);
                    authTagView.setVisibility(View.GONE);
                } else {
                    // Color.parseColor throws IllegalArgumentException on a malformed colour,
                    // which ends the bind through the catch.
                    tagDrawable.setColor(Color.parseColor(item.getGroup().getColor()));
                    groupTagView.setText(item.getGroup().getName());
                    groupTagView.setBackgroundDrawable(tagDrawable);
                    authTagView.setVisibility(View.VISIBLE);
                    if (item.isGroup_auth()) {//已认证
                        authTagView.setText("已认证");
                        authTagView.setTextColor(Color.WHITE);
                        authTagView.setBackgroundResource(R.mipmap.icon_has_auth);
                    } else {
                        authTagView.setText("未认证");
                        authTagView.setTextColor(context.getResources().getColor(R.color.color_666666));
                        authTagView.setBackgroundResource(R.mipmap.icon_no_auth);
                    }
                }
            }

            // Operate time and view count are shown in one text view, separated by two spaces.
            holder.setText(R.id.tv_time, item.getOperate_time() + "  " + item.getViews());

            TextView topTagView = holder.getView(R.id.tv_align_top);
            if (item.isTop_effective()) {
                topTagView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the top marker's space, so the surrounding
                // header does not shift between pinned and unpinned items.
                topTagView.setVisibility(View.INVISIBLE);
            }


            UserLevelLayout ull_tag = holder.getView(R.id.ull_tag);
            // Tags show only when the wrapper exists and its list is non-empty; otherwise the tag
            // row collapses.
            if (varInList.getTags() != null && varInList.getTags().getVal().size() > 0) {
                ull_tag.setVisibility(View.VISIBLE);
                ull_tag.setTags(varInList.getTags().getVal(), false, false);
            } else {
                ull_tag.setVisibility(View.GONE);
            }

            final String content = varInList.getContent().getVal();
            final TextView contentView = holder.getView(R.id.tv_content);
            if (item.getCategory() != null && !TextUtils.isEmpty(item.getCategory().getName())) {
                // The leading '#' is a placeholder that the TagSpan covers with the category
                // drawable. For category "Jobs" and content "Hiring", the text is "# Hiring", and
                // span range 0 to 1 draws the "Jobs" tag over just the '#'.
                String coverText = "# " + content;
                SpannableStringBuilder builder = new SpannableStringBuilder(coverText);
                TagDrawable tagDrawable = new TagDrawable(context, item.getCategory()
                        .getName(), Color.WHITE, context.getResources().getColor(R.color.color_main), true);
                // A drawable needs bounds before a span can draw it; its intrinsic size is used.
                tagDrawable.setBounds(0, 0, tagDrawable.getIntrinsicWidth(), tagDrawable.getIntrinsicHeight());
                TagSpan span = new TagSpan(tagDrawable);
                builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tv_content, builder);
            } else {
                holder.setText(R.id.tv_content, content);
            }
            // Posting defers the check until after layout; before layout getLineCount returns 0.
            // Content over four lines is capped at four and the more link is shown; otherwise the
            // link is hidden.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    if (contentView.getLineCount() > 4) {
                        contentView.setMaxLines(4);
                        holder.getView(R.id.tv_more).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.tv_more).setVisibility(View.GONE);
                    }
                }
            });
            holder.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The more link and the whole row share the same behaviour. An empty direct
                    // link does nothing; otherwise the fast-click filter drops rapid repeats
                    // before the URL opens.
                    if (!StringUtils.isEmpty(item.getDirect())) {
                        //过滤重复点击
                        if (DensityUtil.isFastClick()) {
                            return;
                        }
                        DensityUtil.openUrl(context, item.getDirect(), false);
                    }
                }
            });

            YcNineGridView imageLayout = holder.getView(R.id.imageLayout);

            // The grid takes an InfoFlowPaiEntity, so the image list is wrapped in a new one as
            // its attachments. With no images the grid is hidden.
            if (varInList.getImages() != null && varInList.getImages().getVal().size() > 0) {
                imageLayout.setVisibility(View.VISIBLE);
                InfoFlowPaiEntity pai = new InfoFlowPaiEntity();
                pai.setAttaches(varInList.getImages().getVal());
                imageLayout.setData(pai);
            } else {
                imageLayout.setVisibility(View.GONE);
            }

            ImageView redPacketView = holder.getView(R.id.imv_red_packet);
            if (item.getRedpackage() != null) {
                redPacketView.setVisibility(View.VISIBLE);
                // Even when a red packet exists, the icon shows only for show_icon 1 (unopened) or
                // 2 (opened); any other value hides it.
                if (item.getRedpackage().getShow_icon() == 1) {//显示未拆
                    redPacketView.setImageResource(R.mipmap.icon_pai_red_packet);
                } else if (item.getRedpackage().getShow_icon() == 2) {//显示拆过
                    redPacketView.setImageResource(R.mipmap.icon_pai_red_packet_empty);
                } else {
                    redPacketView.setVisibility(View.GONE);
                }
            } else {
                redPacketView.setVisibility(View.GONE);
            }

            // Only done == 1 shows the done badge.
            if (item.getDone() == 1) {//完成
                holder.getView(R.id.iv_done).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_done).setVisibility(View.GONE);
            }

            TextView phoneView = holder.getView(R.id.tv_phone);
            // The number is read once at bind time and captured for the listener.
            final String phone = varInList.getMobile().getVal();
            phoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user is sent to the login screen and no dialog opens. A
                    // logged-in user with an empty number gets no response.
                    if (!UserSession.getInstance().isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }

                    if (!StringUtils.isEmpty(phone)) {
                        if (callDialog == null) {
                            callDialog = new CallDialog(context);
                        }
                        callDialog.showPhone(phone);
                    }
                }
            });

            //分享
            TextView shareView = holder.getView(R.id.tv_share);
            final ClassifyItemEntity.ShareBean share = item.getShare();
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (shareDialog == null) {
                        ShareDialog.ShareDialogBuilder shareDialogBuilder = new ShareDialog.ShareDialogBuilder(context, 1)
                                .showWeChat(false)
                                .showMoments(false);
                        shareDialog = shareDialogBuilder.build();
                    }
                    // Prefixing "" turns a null share field into the text "null" rather than null;
                    // the title is passed as is.
                    String title = share.getTitle();
                    String description = "" + share.getContent();
                    String link = "" + share.getUrl();
                    String imageUrl = "" + share.getImage();
                    // The red packet slot gets its show_icon value, or 0 when the item has no red
                    // packet; the other literal arguments are passed through unchanged.
                    ShareEntity entity = new ShareEntity(String.valueOf(item.getInfo_id()),
                            title, link, description, imageUrl, 7,
                            0, item.getRedpackage() == null ? 0 : item.getRedpackage().getShow_icon(),
                            1, share.getDirect());
                    // Mini-program parameters are attached only when the item supplies them; each
                    // field is copied across one by one.
                    if (item.getWxMiniProgram() != null) {
                        WxParams wxParams = new WxParams();
                        wxParams.setImageUrl(item.getWxMiniProgram().getImage());
                        wxParams.setShare_model(item.getWxMiniProgram().getMode());
                        wxParams.setText(item.getWxMiniProgram().getContent());
                        wxParams.setTitle(item.getWxMiniProgram().getTitle());
                        wxParams.setWxUserName(item.getWxMiniProgram().getAppid());
                        wxParams.setWxPath(item.getWxMiniProgram().getPage());
                        entity.setWxParams(wxParams);
                    }
                    // The local entity carries the red packet status rather than show_icon, again
                    // 0 when there is no packet.
                    LocalShareEntity localEntity = new LocalShareEntity(String.valueOf(item.getInfo_id()), link,
                            7, 0,
                            item.getRedpackage() == null ? 0 : item.getRedpackage().getStatus(), 0, null);
                    // The report target is the author's uid when an author exists, and always this
                    // item's info id with report type 1.
                    if (user != null) {
                        localEntity.setReportUid(user.getUid());
                    }
                    localEntity.setReportType(1);
                    localEntity.setReportBelongId(item.getInfo_id());
                    shareDialog.showShare(entity, localEntity, null);
                }
            });

            LinearLayout llOperation = holder.getView(R.id.ll_zan_operation);
            llOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chat context carries the content, the item link and, when images exist, the
                    // first image's URL as a preview.
                    JsChatClassifyParams params = new JsChatClassifyParams();
                    params.setContent(content);
                    params.setDirect(item.getLink());
                    if (varInList.getImages() != null && varInList.getImages().getVal().size() > 0) {
                        params.setImg_url(varInList.getImages().getVal().get(0).getUrl());
                    }
                    // Without an author there is no one to chat with, so the click does nothing.
                    if (user != null) {
                        GroupActions.startChat(context, user.getUid(), user.getUsername(), user.getAvatar(), params);
                    }
                }
            });


            // The whole row opens the item's direct link, with the same empty check and fast-click
            // filter as the more link.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(item.getDirect())) {
                        //过滤重复点击
                        if (DensityUtil.isFastClick()) {
                            return;
                        }
                        DensityUtil.openUrl(context, item.getDirect(), false);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ClassifyItemEntity getItemEntity() {
        return item;
    }

    @Override
    public int getItemCount() {
        // Each adapter instance stands for exactly one row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed view type, the same for every position, since this adapter has only one kind of
        // row.
        return 316;
    }
}
