/*
 * Renders a person's profile header as the single row of a vlayout delegate module. It shows the
 * remark name, avatar, VIP badge, username, level tags, signature, popularity, follow and fan
 * counts, and a background picked from a fixed table. bindHeader runs on each bind: it sets the
 * remark name and the top margins, then bindUserInfo fills everything else from the stored
 * PersonHeadItemEntity. The click listeners compare the shown user's uid with the UserSession uid,
 * so signature and background editing open only on the viewer's own profile. Tapping the avatar
 * opens the photo viewer for anyone.
 */
package com.galteno.forum.activity.My.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.R;
import com.galteno.forum.activity.My.PersonBgActivity;
import com.galteno.forum.activity.My.SignatureActivity;
import com.galteno.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.entity.AttachesEntity;
import com.galteno.forum.entity.common.CommonUserEntity;
import com.galteno.forum.entity.my.CompanyActivityEntity;
import com.galteno.forum.entity.my.PersonHeadItemEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.UserLevelLayout;

import java.util.ArrayList;

public class PersonHeaderModuleAdapter extends BaseDelegateAdapter {
    private Context context;
    private PersonHeadItemEntity personHeadItem;
    private CompanyActivityEntity.ExtItemEntity extItem;
    private Activity activity;
    /**
     * Twelve built-in cover backgrounds; bindUserInfo indexes this array with the entity's cover
     * value minus one.
     */
    private int[] bgImageIds = {
            R.mipmap.bg_webp_1,
            R.mipmap.bg_webp_2,
            R.mipmap.bg_webp_3,
            R.mipmap.bg_webp_4,
            R.mipmap.bg_webp_5,
            R.mipmap.bg_webp_6,
            R.mipmap.bg_webp_7,
            R.mipmap.bg_webp_8,
            R.mipmap.bg_webp_9,
            R.mipmap.bg_webp_10,
            R.mipmap.bg_webp_11,
            R.mipmap.bg_webp_12
    };

    /**
     * The context is cast to Activity, so passing a non-Activity context throws ClassCastException
     * here.
     */
    public PersonHeaderModuleAdapter(Context context, PersonHeadItemEntity personHeadItem, CompanyActivityEntity.ExtItemEntity extItem) {
        this.context = context;
        this.personHeadItem = personHeadItem;
        this.activity = (Activity) context;
        this.extItem = extItem;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // A plain linear helper is enough because this module lays out only one full-width row.
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHeaderViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        // The cast holds because onCreateViewHolder only ever returns a HeaderViewHolder.
        bindHeader((HeaderViewHolder) holder, position, offsetTotal);
    }

    @Override
    public Object getData() {
        return getPersonHeadItem();
    }

    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_person_header, parent, false);
        return new HeaderViewHolder(view);
    }

    /**
     * When the item is null, only a log line is written and every view keeps whatever it showed
     * before.
     */
    public void bindHeader(HeaderViewHolder holder, int position, int offsetTotal) {
        if (personHeadItem != null) {
            String bakName = personHeadItem.getRemark_name();
            if (!StringUtils.isEmpty(bakName)) {
                holder.tvBakName.setVisibility(View.VISIBLE);
                // The displayed text is the text_bak_name resource followed directly by the
                // remark, with no separator added.
                holder.tvBakName.setText(context.getResources().getString(R.string.text_bak_name) + bakName);
                setTopMargins(holder, 1);
            } else {
                // The text is cleared as well as hidden, so a remark from an earlier bind cannot
                // reappear later.
                holder.tvBakName.setText("");
                holder.tvBakName.setVisibility(View.GONE);
                setTopMargins(holder, 0);
            }
            bindUserInfo(holder);
        } else {
            Logger.log("personHeadItemEntity为null");
        }
    }

    //设置用户名称下的布局的上边距
    private void setTopMargins(HeaderViewHolder holder, int type) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.userlevelLayout.getLayoutParams();
        LinearLayout.LayoutParams tvSIgnParams = (LinearLayout.LayoutParams) holder.tvSign.getLayoutParams();
        // Type 1 is passed when a remark name is shown and gives both views a 6dp top margin; any
        // other value gives 14dp. The LayoutParams objects are changed in place.
        if (type == 1) {
            layoutParams.topMargin = DensityUtil.dp2px(context, 6);
            tvSIgnParams.topMargin = DensityUtil.dp2px(context, 6);
        } else {
            layoutParams.topMargin = DensityUtil.dp2px(context, 14);
            tvSIgnParams.topMargin = DensityUtil.dp2px(context, 14);
        }
    }

    private void bindUserInfo(HeaderViewHolder holder) {
        // Any exception thrown below is printed and the remaining steps are skipped, so the header
        // can be left partly bound.
        try {
            final CommonUserEntity user = personHeadItem.getUser();
            if (user != null) {
                // An is_vip of 0 hides the badge; every other value shows it.
                if (user.getIs_vip() == 0) {
                    holder.iconVip.setVisibility(View.GONE);
                } else {
                    holder.iconVip.setVisibility(View.VISIBLE);
                }
                String avator = user.getAvatar();
                // A null or empty avatar becomes "", so Uri.parse always receives a non-null
                // string.
                if (StringUtils.isEmpty(avator)) avator = "";
                Uri uri = Uri.parse(avator);
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                // The avatar URI is evicted from Fresco's caches before loading, so a replaced
                // avatar served at the same URL is fetched again instead of being read from cache.
                imagePipeline.evictFromMemoryCache(uri);
                imagePipeline.evictFromDiskCache(uri);
                imagePipeline.evictFromCache(uri);

                ImageUtils.loadImage(holder.imageUserHead, uri);
                holder.tvFansNum.setText(personHeadItem.getFans());
                holder.tvUsername.setText(user.getUsername());
                String signActivity = user.getSignature();
                Drawable drawable = context.getResources().getDrawable(R.mipmap.edit_sign);
                // setCompoundDrawables draws with the drawable's current bounds, not its intrinsic
                // size, so the bounds must be set first or the pencil icon would not appear at its
                // natural size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
                holder.tvSign.setCompoundDrawables(null, null, drawable, null);//画在右边

                // There are four cases. On the viewer's own profile the pencil is shown, and an
                // empty signature is replaced by empty_signature_tip1. On another user's profile
                // there is no pencil, and an empty signature is replaced by
                // person_no_activity_info.
                if (StringUtils.isEmpty(signActivity)) {
                    if (user.getUid() == UserSession.getInstance().getUid()) {
                        signActivity = context.getResources().getString(R.string.empty_signature_tip1);
                        holder.tvSign.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        holder.tvSign.setCompoundDrawables(null, null, null, null);
                        signActivity = context.getResources().getString(R.string.person_no_activity_info);
                    }
                } else {
                    if (user.getUid() == UserSession.getInstance().getUid()) {
                        holder.tvSign.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        holder.tvSign.setCompoundDrawables(null, null, null, null);
                    }
                }
                holder.tvSign.setText(signActivity);
                //自己才可以编辑签名
                holder.tvSign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (user.getUid() == UserSession.getInstance().getUid()) {
                            Intent intent = new Intent(context, SignatureActivity.class);
                            // The extra carries the stored signature, not the tip text shown in
                            // the view, so the editor receives an empty or null value when no
                            // signature exists.
                            intent.putExtra("signature", user.getSignature());
                            context.startActivity(intent);
                        }
                    }
                });
                holder.tvLikesNum.setText(personHeadItem.getHot());
                holder.tvFollowNum.setText(personHeadItem.getFollows());

                holder.userlevelLayout.setVisibility(View.VISIBLE);
                holder.userlevelLayout.setTags(user.getTags());

                //背景
                int coverIndex = personHeadItem.getCover();
                // Only cover values 1 to 12 pick their own image. For example, cover 3 loads
                // bgImageIds[2], which is bg_webp_3. A value of 0, a negative value or 13 falls
                // back to bgImageIds[0].
                if (coverIndex > 0 && coverIndex < 13) {
                    ImageUtils.loadImage(holder.sdvHeader, Uri.parse("res:///" + bgImageIds[coverIndex - 1]));
                } else {
                    ImageUtils.loadImage(holder.sdvHeader, Uri.parse("res:///" + bgImageIds[0]));
                }
                holder.sdvHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both conditions must hold: the viewer is logged in and owns this
                        // profile. Otherwise the tap does nothing.
                        if (UserSession.getInstance().isLogin())
                            if (user.getUid() == UserSession.getInstance().getUid()) {
                                Intent intent = new Intent(context, PersonBgActivity.class);
                                context.startActivity(intent);
                            }
                    }
                });
                holder.flUserHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer receives a one-item list with both the normal and the large
                        // URL set to the avatar. view_avator flags it as an avatar view.
                        ArrayList<AttachesEntity> photoList = new ArrayList<>();
                        AttachesEntity entity = new AttachesEntity();
                        entity.setBig_url(user.getAvatar());
                        entity.setUrl(user.getAvatar());
                        photoList.add(entity);
                        Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
                        intent.putExtra("photo_list", photoList);
                        //形象标识
                        intent.putExtra("view_avator", true);
                        context.startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PersonHeadItemEntity getPersonHeadItem() {
        return personHeadItem;
    }

    @Override
    public int getItemCount() {
        // The module always contributes exactly one row, the header.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed view type of 134 keeps these holders apart from the company header module, which
        // returns 135.
        return 134;
    }

    /**
     * The ButterKnife-bound views come from item_person_header and are bound once, in the
     * constructor.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv_header)
        SimpleDraweeView sdvHeader;
        @BindView(R.id.tv_username)
        TextView tvUsername;
        @BindView(R.id.rl_base_info)
        RelativeLayout rlBaseInfo;
        @BindView(R.id.tv_bak_name)
        TextView tvBakName;
        @BindView(R.id.userlevel_layout)
        UserLevelLayout userlevelLayout;
        @BindView(R.id.tv_sign)
        TextView tvSign;
        @BindView(R.id.image_user_head)
        SimpleDraweeView imageUserHead;
        @BindView(R.id.icon_vip)
        ImageView iconVip;
        @BindView(R.id.fl_user_head)
        FrameLayout flUserHead;
        @BindView(R.id.tv_likes_num)
        TextView tvLikesNum;
        @BindView(R.id.textView2)
        TextView textView2;
        @BindView(R.id.ll_renqi)
        LinearLayout llRenqi;
        @BindView(R.id.tv_follow_num)
        TextView tvFollowNum;
        @BindView(R.id.ll_follow)
        LinearLayout llFollow;
        @BindView(R.id.tv_fans_num)
        TextView tvFansNum;
        @BindView(R.id.ll_fans)
        LinearLayout llFans;
        @BindView(R.id.ll_number)
        LinearLayout llNumber;
        @BindView(R.id.header)
        FrameLayout header;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
