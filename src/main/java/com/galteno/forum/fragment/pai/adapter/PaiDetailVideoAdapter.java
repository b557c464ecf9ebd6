/*
 * Holds the video posts of a full-screen vertical pager and builds each page's views in code in
 * VideoViewHolder. onBindViewHolder fills the cover, author, content, like, comment, share, gift
 * or reward pile and red packet. It also wires those buttons to performLike, performFollow and a
 * reply dialog. Like and follow check login first: when logged out they set pendingLike or
 * pendingFollow, open LoginActivity and stop, so the host can read hasPendingLike or
 * hasPendingFollow and call again later. Successful likes and replies are reported through
 * PaiActionReporter so other lists can update the same post.
 */
package com.galteno.forum.fragment.pai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.api.NoticeRequest;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.entity.common.CommonUserEntity;
import com.galteno.forum.entity.pai.newpai.PaiNewDetailEntity;
import com.galteno.forum.entity.pai.newpai.PaiRedPackageEntity;
import com.galteno.forum.entity.pai.newpai.PaiReplyCallBackEntity;
import com.galteno.forum.event.PaiActionReporter;
import com.galteno.forum.util.AtUserUtil;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.wedgit.PaiNewReplyView;
import com.galteno.forum.wedgit.VideoDetailPileLayout;
import com.galteno.forum.wedgit.pailistvideo.PaiListVideoView;
import com.wangjing.dbhelper.session.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向视频流：每页一条视频动态，封面、播放按钮、作者与关注、内容，右侧赞、评论、分享，
 * 送礼物 / 打赏的人，分享红包。未登录时点赞、关注先去登录，登录后由页面补做（hasPendingLike / hasPendingFollow）。
 */
public class PaiDetailVideoAdapter extends RecyclerView.Adapter<PaiDetailVideoAdapter.VideoViewHolder> {

    private final Context context;
    private final FragmentManager fragmentManager;
    /**
     * Post list. addDataList skips ids already present, but addData does not. Id 0 marks the item
     * still uploading, which removeUploadItem looks for.
     */
    private final List<PaiNewDetailEntity> data = new ArrayList<>();
    private View.OnClickListener clickListener;
    /**
     * Comment to jump to. The first comment-dialog open uses it, then it is reset to 0.
     */
    private int replyId;
    /**
     * Set when a like or follow is attempted while logged out. Each performLike or performFollow
     * call clears its own flag first.
     */
    private boolean pendingLike;
    private boolean pendingFollow;

    public PaiDetailVideoAdapter(Context context, RecyclerView recyclerView, Activity activity, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /** 打开时要定位的评论，评论按钮用它 */
    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public void addData(PaiNewDetailEntity entity) {
        data.add(entity);
        notifyItemInserted(data.size() - 1);
    }

    public void addDataList(List<PaiNewDetailEntity> entities) {
        // Skips nulls and ids already in data, including ids added earlier in the same call. For
        // example, data [5] with input [5, 7, 7, null] adds only 7, so notifyItemRangeInserted(1,
        // 1) is called. When nothing is added, the count is 0.
        int start = data.size();
        for (PaiNewDetailEntity entity : entities) {
            if (entity != null && indexOfId(entity.getId()) < 0) {
                data.add(entity);
            }
        }
        notifyItemRangeInserted(start, data.size() - start);
    }

    public PaiNewDetailEntity getItem(int position) {
        // Returns null outside the range instead of throwing. getVideoUrl relies on this.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /**
     * Returns the backing list itself. Changes made through it bypass the notify calls.
     */
    public List<PaiNewDetailEntity> getData() {
        return data;
    }

    /**
     * Linear scan that returns the first match, or -1.
     */
    public int indexOfId(int id) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    public void removeItem(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            notifyItemRemoved(position);
        }
    }

    /** 发布失败：去掉还没有 id 的上传中的那一项 */
    public void removeUploadItem() {
        // When no item has id 0, indexOfId gives -1, which removeItem ignores, so the call does
        // nothing.
        removeItem(indexOfId(0));
    }

    public String getVideoUrl(int position) {
        PaiNewDetailEntity entity = getItem(position);
        // The playable URL is the first attachment's down_url. A missing item or an empty
        // attachment list gives null.
        if (entity == null || entity.getAttaches() == null || entity.getAttaches().isEmpty()) {
            return null;
        }
        return entity.getAttaches().get(0).getDown_url();
    }

    public boolean hasPendingLike() {
        return pendingLike;
    }

    public boolean hasPendingFollow() {
        return pendingFollow;
    }

    public void onResume() {
        // Rebinds every item so login-dependent state, such as follow visibility and like state,
        // is read again.
        notifyDataSetChanged();
    }

    public void bindRedPacket(VideoViewHolder holder, PaiRedPackageEntity redPacket) {
        if (holder == null) {
            return;
        }
        // A null red packet or status 0 hides the icon. Status 2 shows the empty icon, and any
        // other non-zero status, for example 1, shows the full one. A null holder is ignored.
        boolean show = redPacket != null && redPacket.getStatus() != 0;
        holder.ivRedPacket.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            holder.ivRedPacket.setImageResource(redPacket.getStatus() == 2 ? R.mipmap.icon_pai_red_packet_empty : R.mipmap.icon_pai_red_packet);
        }
    }

    /** 赞或取消赞 */
    public void performLike(final PaiNewDetailEntity entity, final VideoViewHolder holder) {
        pendingLike = false;
        if (!UserSession.getInstance().isLogin()) {
            pendingLike = true;
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        // The same request serves both like and unlike, and the new state comes from is_liked only
        // after success. For example, is_liked 0 with like_num 7 becomes 1 and 8, and is_liked 1
        // with 8 becomes 0 and 7.
        new NoticeRequest<SimpleReplyEntity>().likePai(String.valueOf(entity.getId()), 1, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                if (response.getRet() != 0) {
                    Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean liked = entity.getIs_liked() == 0;
                entity.setIs_liked(liked ? 1 : 0);
                entity.setLike_num(entity.getLike_num() + (liked ? 1 : -1));
                PaiActionReporter.onPaiLiked(entity.getId(), liked);
                // holder may be null when the host repeats a pending like after login. The entity
                // and the report are still updated.
                if (holder != null) {
                    bindLike(holder, entity);
                }
            }
        });
    }

    /** 关注作者 */
    public void performFollow(final PaiNewDetailEntity entity, final VideoViewHolder holder, boolean follow) {
        pendingFollow = false;
        if (!UserSession.getInstance().isLogin()) {
            pendingFollow = true;
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        // A post without an author is skipped after the login check, so the request is never sent.
        if (entity.getAuthor() == null) {
            return;
        }
        // follow true sends 1 and false sends 0. With ret 0 the follow label is hidden; any other
        // ret shows the server text.
        new ApiPresenter<SimpleReplyEntity>().changeFollow(String.valueOf(entity.getAuthor().getUid()), follow ? 1 : 0,
                new ResponseCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity response) {
                        if (response.getRet() == 0 && holder != null) {
                            holder.tvFollow.setVisibility(View.GONE);
                        } else if (response.getRet() != 0) {
                            Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(context);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, int position) {
        final PaiNewDetailEntity entity = data.get(position);
        // A missing author is replaced by an empty CommonUserEntity, so the name and uid reads
        // below need no null checks.
        final CommonUserEntity author = entity.getAuthor() == null ? new CommonUserEntity() : entity.getAuthor();
        if (entity.getAttaches() != null && !entity.getAttaches().isEmpty()) {
            ImageUtils.loadImage(context, holder.ivCover, entity.getAttaches().get(0).getUrl());
        }
        holder.ivCover.setVisibility(View.VISIBLE);
        holder.tvName.setText("@" + author.getUsername());
        holder.tvContent.setText(AtUserUtil.formatContent(context, holder.tvContent, entity.getContent(), "", true,
                entity.getTags(), Color.WHITE, Color.WHITE, false));
        // The follow label is hidden only for the logged-in user's own post. Logged-out users
        // always see it.
        boolean self = UserSession.getInstance().isLogin() && author.getUid() == UserSession.getInstance().getUid();
        holder.tvFollow.setVisibility(self ? View.GONE : View.VISIBLE);
        holder.tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performFollow(entity, holder, true);
            }
        });
        bindLike(holder, entity);
        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performLike(entity, holder);
            }
        });
        holder.setReplyCount(String.valueOf(entity.getReply_num()));
        holder.commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commenting needs checkLogin to pass. Unlike like and follow, nothing is left
                // pending when it fails.
                if (!DensityUtil.checkLogin(context)) {
                    return;
                }
                PaiNewReplyView replyView = new PaiNewReplyView();
                replyView.setOnReplyListener(new PaiNewReplyView.ReplyCallback() {
                    @Override
                    public void onReplySuccess(PaiReplyCallBackEntity paiEntity) {
                        // A successful reply bumps the local count and the label, then reports the
                        // reply's data, or null when the reply is absent.
                        entity.setReply_num(entity.getReply_num() + 1);
                        holder.setReplyCount(String.valueOf(entity.getReply_num()));
                        PaiActionReporter.onPaiReplied(entity.getId(), paiEntity.getReply() == null ? null : paiEntity.getReply().getData());
                    }
                });
                // replyId is passed to the first dialog only. Resetting it afterwards means later
                // taps open without jumping to that comment.
                replyView.showReply(fragmentManager, entity.getId(), replyId, null);
                replyId = 0;
            }
        });
        // One listener serves every page's share button. The share view carries the id ll_share,
        // so the listener can tell it apart by getId.
        holder.shareButton.setOnClickListener(clickListener);
        // Gift data takes precedence over reward data. When neither count is above 0, the pile is
        // hidden.
        if (entity.getGift_data() != null && entity.getGift_data().getGift_num() > 0) {
            holder.pileLayout.setData(VideoDetailPileLayout.TYPE.GIFT, entity.getGift_data().getUsers(), entity.getGift_data().getGift_num());
        } else if (entity.getReward_data() != null && entity.getReward_data().getReward_num() > 0) {
            holder.pileLayout.setData(VideoDetailPileLayout.TYPE.REWARD, entity.getReward_data().getUsers(), entity.getReward_data().getReward_num());
        } else {
            holder.pileLayout.setVisibility(View.GONE);
        }
        bindRedPacket(holder, entity.getRedpackage());
    }

    private void bindLike(VideoViewHolder holder, PaiNewDetailEntity entity) {
        holder.tvLike.setText(String.valueOf(entity.getLike_num()));
        // is_liked equal to 1 counts as liked, and any other value as not liked.
        holder.likeButton.setSelected(entity.getIs_liked() == 1);
        holder.ivLike.setImageResource(entity.getIs_liked() == 1 ? R.mipmap.ic_forum_like_selected : R.mipmap.ic_forum_like_unselected);
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder) {
        // Releases the player of a page that leaves the screen, so a recycled holder does not keep
        // its video.
        holder.videoView.release();
    }

    /**
     * 一页视频的视图（代码搭建）
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public PaiListVideoView videoView;
        public SimpleDraweeView ivCover;
        public ImageView ivPlay;
        public ImageView ivRedPacket;
        public ViewStub scrollHintStub;
        public ViewStub likeHintStub;
        public View commentButton;
        public View likeButton;
        public View shareButton;
        public ImageView ivLike;
        public TextView tvLike;
        public TextView tvReply;
        public TextView tvName;
        public TextView tvFollow;
        public TextView tvContent;
        public VideoDetailPileLayout pileLayout;

        /**
         * Views are stacked in a FrameLayout in the order they are added, and later children draw
         * on top. The order is video, cover, centered play icon, action column at bottom end,
         * bottom info block, then two full-size hint stubs.
         */
        VideoViewHolder(Context context) {
            super(new FrameLayout(context));
            FrameLayout root = (FrameLayout) itemView;
            // MATCH_PARENT on both axes makes each item fill the RecyclerView, so one video fills
            // the screen.
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            root.setBackgroundColor(Color.BLACK);
            int match = ViewGroup.LayoutParams.MATCH_PARENT;
            int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The 12dp unit sets the spacing. The side column gets 72dp bottom padding, and the
            // bottom block 72dp end padding so its text stays clear of the column.
            int padding = DensityUtil.dp2px(context, 12);
            videoView = new PaiListVideoView(context);
            root.addView(videoView, new FrameLayout.LayoutParams(match, match));
            ivCover = new SimpleDraweeView(context);
            root.addView(ivCover, new FrameLayout.LayoutParams(match, match));
            ivPlay = new ImageView(context);
            ivPlay.setImageResource(R.mipmap.icon_video_play);
            ivPlay.setVisibility(View.GONE);
            root.addView(ivPlay, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));

            LinearLayout side = new LinearLayout(context);
            side.setOrientation(LinearLayout.VERTICAL);
            side.setGravity(Gravity.CENTER_HORIZONTAL);
            side.setPadding(padding, padding, padding, padding * 6);
            ivRedPacket = new ImageView(context);
            side.addView(ivRedPacket);
            ivLike = new ImageView(context);
            tvLike = whiteText(context);
            likeButton = column(context, ivLike, tvLike);
            side.addView(likeButton);
            ImageView ivReply = new ImageView(context);
            ivReply.setImageResource(R.mipmap.icon_video_comment);
            tvReply = whiteText(context);
            commentButton = column(context, ivReply, tvReply);
            side.addView(commentButton);
            ImageView ivShare = new ImageView(context);
            ivShare.setImageResource(R.mipmap.icon_video_share);
            TextView tvShare = whiteText(context);
            tvShare.setText("分享");
            shareButton = column(context, ivShare, tvShare);
            shareButton.setId(R.id.ll_share);
            side.addView(shareButton);
            root.addView(side, new FrameLayout.LayoutParams(wrap, wrap, Gravity.END | Gravity.BOTTOM));

            LinearLayout bottom = new LinearLayout(context);
            bottom.setOrientation(LinearLayout.VERTICAL);
            bottom.setPadding(padding, padding, padding * 6, padding * 2);
            pileLayout = new VideoDetailPileLayout(context);
            bottom.addView(pileLayout);
            LinearLayout nameRow = new LinearLayout(context);
            tvName = whiteText(context);
            nameRow.addView(tvName);
            tvFollow = whiteText(context);
            tvFollow.setText("+关注");
            tvFollow.setPadding(padding, 0, 0, 0);
            nameRow.addView(tvFollow);
            bottom.addView(nameRow);
            tvContent = whiteText(context);
            bottom.addView(tvContent);
            root.addView(bottom, new FrameLayout.LayoutParams(match, wrap, Gravity.BOTTOM));

            // The stubs take no space until something inflates them into the hint layouts.
            scrollHintStub = new ViewStub(context, R.layout.layout_video_scroll_hint);
            root.addView(scrollHintStub, new FrameLayout.LayoutParams(match, match));
            likeHintStub = new ViewStub(context, R.layout.layout_video_like_hint);
            root.addView(likeHintStub, new FrameLayout.LayoutParams(match, match));
        }

        public void setReplyCount(String count) {
            tvReply.setText(count);
        }

        private static TextView whiteText(Context context) {
            TextView text = new TextView(context);
            text.setTextColor(Color.WHITE);
            return text;
        }

        /**
         * Stacks an icon above its text and adds a 10dp gap above each button.
         */
        private static View column(Context context, ImageView icon, TextView text) {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            column.setPadding(0, DensityUtil.dp2px(context, 10), 0, 0);
            column.addView(icon);
            column.addView(text);
            return column;
        }
    }
}
