/*
 * Builds the post detail list as a vlayout DelegateAdapter whose sub-adapters sit in items in a
 * fixed order: an optional detail item, one item per reply, and a single footer last. addData,
 * addReply and deleteReply edit items and the parallel replies list, then push the whole list
 * through setAdapters and notify. Reply clicks and deletions leave through the event bus and
 * footer clicks through the screen's handler, so the owning screen reloads or opens input in
 * response. clear and setAdapters share a flag so the base class clearing inside setAdapters does
 * not wipe the lists.
 */
package com.galteno.forum.activity.Pai.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.api.NoticeRequest;
import com.galteno.forum.base.adapter.FooterViewHolder;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.common.ReportHelper;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.entity.common.CommonUserEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galteno.forum.entity.pai.newpai.PaiNewDetailEntity;
import com.galteno.forum.entity.pai.newpai.PaiReplyEntity;
import com.galteno.forum.event.PaiActionReporter;
import com.galteno.forum.event.pai.DeleteReplyEvent;
import com.galteno.forum.event.pai.ReplyDeletedEvent;
import com.galteno.forum.event.pai.ReplyRequestEvent;
import com.galteno.forum.util.AtUserUtil;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.pay.JsonUtils;
import com.galteno.forum.wedgit.YcNineImageLayout.YcNineGridView;
import com.galteno.forum.wedgit.dialog.PaiItemDialog;
import com.galteno.forum.wedgit.dialog.PaiReplyDialog;
import com.wangjing.dbhelper.session.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地圈详情（vlayout）：feed 的第一项是动态本身（作者、内容、图片、赞过的人），foot 是评论（下一页评论在 feed 里），最后是尾部。
 * 尾部状态：1 上拉加载更多，2 没有更多，4 只显示了定位到的评论（点击看全部），5 还没有评论（点击去评论）。
 * handler 消息：1 重新加载，17 从头加载全部评论，2052 打开评论输入框。
 */
public class PaiDetailAdapter extends DelegateAdapter {

    private final Context context;
    private final Handler handler;
    /**
     * Order rule: the detail item, when present, is at 0, reply items follow from
     * getCommentPosition() in the same order as replies, and footerItem is last.
     */
    private final List<DelegateAdapter.Adapter> items = new ArrayList<>();
    /**
     * Parallel to the reply items: index i here matches index getCommentPosition() + i in items,
     * which deleteReply relies on.
     */
    private final List<PaiReplyEntity> replies = new ArrayList<>();
    private final FooterItem footerItem = new FooterItem();
    private DetailItem detailItem;
    /**
     * Starts at 1; the class comment lists the meaning of each value.
     */
    private int footerState = 1;
    /**
     * True only while setAdapters runs, so a clear made by the base class can be told apart from a
     * clear made by a caller.
     */
    private boolean settingAdapters;

    public PaiDetailAdapter(Context context, FragmentManager fragmentManager, RecyclerView.RecycledViewPool recycledViewPool,
                            VirtualLayoutManager layoutManager, boolean hasConsistItemType, Handler handler) {
        super(layoutManager, hasConsistItemType);
        this.context = context;
        this.handler = handler;
    }

    /**
     * 追加一页：feed 里的动态（第一页）与 foot 里的评论
     */
    public void addData(ModuleDataEntity.DataEntity data) {
        if (data == null) {
            return;
        }
        // The footer is taken out first and added back at the end so it stays after every newly
        // added reply.
        items.remove(footerItem);
        List<ModuleItemEntity> replyItems = data.getFoot();
        if (data.getFeed() != null && data.getFeed().size() > 0) {
            // The first feed entry becomes the detail only once; on later pages with no foot the
            // feed is read as more replies. Example: page 1 with feed [post] and foot [r1, r2]
            // gives detail, r1, r2, footer; page 2 with feed [r3] and no foot appends r3 before
            // the footer.
            if (detailItem == null) {
                PaiNewDetailEntity detail = (PaiNewDetailEntity) parseData(data.getFeed().get(0).getData(), PaiNewDetailEntity.class);
                if (detail != null) {
                    detailItem = new DetailItem(detail);
                    // Inserted at 0 so the post stays above any replies already in the list.
                    items.add(0, detailItem);
                }
            } else if (replyItems == null) {
                // 评论的下一页放在 feed 里
                replyItems = data.getFeed();
            }
        }
        if (replyItems != null) {
            for (ModuleItemEntity item : replyItems) {
                addReplyItem(item);
            }
        }
        items.add(footerItem);
        setAdapters(items);
        notifyDataSetChanged();
    }

    /**
     * 新发的评论，放在评论的最前面
     */
    public void addReply(ModuleItemEntity item) {
        // Null or unparsable data is ignored without touching either list.
        PaiReplyEntity reply = item == null ? null : (PaiReplyEntity) parseData(item.getData(), PaiReplyEntity.class);
        if (reply == null) {
            return;
        }
        // Adding at 0 in replies and at getCommentPosition() in items keeps both lists aligned.
        replies.add(0, reply);
        items.add(getCommentPosition(), new ReplyItem(reply));
        setAdapters(items);
        notifyDataSetChanged();
    }

    public void deleteReply(int replyId, int position) {
        // Finds the reply by its id and removes at getCommentPosition() + i, which holds only
        // while replies and items stay aligned; an unknown id changes nothing but still refreshes
        // the list.
        for (int i = 0; i < replies.size(); i++) {
            if (replies.get(i).getId() == replyId) {
                items.remove(getCommentPosition() + i);
                replies.remove(i);
                break;
            }
        }
        setAdapters(items);
        notifyDataSetChanged();
    }

    public List<PaiReplyEntity> getReplyList() {
        // Returns the field itself, so a caller's changes go straight into the adapter state.
        return replies;
    }

    public List<DelegateAdapter.Adapter> getDelegateItems() {
        return items;
    }

    /** 清空动态与评论（setAdapters 先调用 clear，那时不清空） */
    @Override
    public void clear() {
        // The base clear always runs; only a clear from outside setAdapters also drops the detail
        // and replies, so the next addData builds a new detail item.
        super.clear();
        if (!settingAdapters) {
            items.clear();
            replies.clear();
            detailItem = null;
            notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapters(List<DelegateAdapter.Adapter> adapters) {
        settingAdapters = true;
        // The base setAdapters calls clear, so the flag has to be raised around this call.
        super.setAdapters(adapters);
        settingAdapters = false;
    }

    public void setFooterState(int state) {
        footerState = state;
        // Only the footer is rebound; the other items keep their views.
        footerItem.notifyDataSetChanged();
    }

    /** 第一条评论在列表中的位置 */
    public int getCommentPosition() {
        // 0 before the detail is loaded and 1 after, since the detail item is the only entry ahead
        // of the first reply.
        return detailItem == null ? 0 : 1;
    }

    /** 详情里动态的内容 */
    public String getDetailContent() {
        return detailItem == null ? null : detailItem.detail.getContent();
    }

    /** 赞的状态变了，重画赞过的人 */
    public void refreshLikeState(PaiNewDetailEntity detail) {
        if (detailItem != null) {
            detailItem.detail = detail;
            detailItem.notifyDataSetChanged();
        }
    }

    public Object parseData(Object data, Class clazz) {
        // Converts raw item data into the requested class with JsonUtils; both callers treat a
        // null result as something to skip.
        return JsonUtils.fromJson(data, clazz);
    }

    private void addReplyItem(ModuleItemEntity item) {
        PaiReplyEntity reply = item == null ? null : (PaiReplyEntity) parseData(item.getData(), PaiReplyEntity.class);
        if (reply != null) {
            replies.add(reply);
            items.add(new ReplyItem(reply));
        }
    }

    private int paiId() {
        // Gives 0 while no detail is loaded, so reply events and reports sent before that carry
        // post id 0.
        return detailItem == null ? 0 : detailItem.detail.getId();
    }

    private TextView text(int sp, String color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        // The color string must be one Color.parseColor accepts, such as the #rrggbb values used
        // in this class.
        view.setTextColor(Color.parseColor(color));
        return view;
    }

    private void openUser(int uid) {
        Intent intent = new Intent(context, PersonHomeActivity.class);
        // The uid is passed as a string extra.
        intent.putExtra("uid", String.valueOf(uid));
        context.startActivity(intent);
    }

    /**
     * 动态本身：作者一行（头像、名字、时间、更多），内容与标签，图片，位置，赞过的人
     */
    class DetailItem extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

        /**
         * Not final: refreshLikeState swaps in a new detail and rebinds.
         */
        PaiNewDetailEntity detail;

        DetailItem(PaiNewDetailEntity detail) {
            this.detail = detail;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @Override
        public int getItemViewType(int position) {
            // Each sub-adapter returns its own fixed type, 3001 here, 3002 for replies and 9999
            // for the footer, so each holder is created and bound by the matching adapter.
            return 3001;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The whole row is built in code, and the holder keeps direct references so binding
            // needs no view lookups.
            int padding = DensityUtil.dp2px(context, 12);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout authorRow = new LinearLayout(context);
            authorRow.setGravity(Gravity.CENTER_VERTICAL);
            SimpleDraweeView avatar = new SimpleDraweeView(context);
            int size = DensityUtil.dp2px(context, 40);
            authorRow.addView(avatar, new LinearLayout.LayoutParams(size, size));
            LinearLayout nameColumn = new LinearLayout(context);
            nameColumn.setOrientation(LinearLayout.VERTICAL);
            nameColumn.setPadding(padding, 0, 0, 0);
            TextView name = text(15, "#333333");
            TextView time = text(12, "#999999");
            nameColumn.addView(name);
            nameColumn.addView(time);
            authorRow.addView(nameColumn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView more = text(18, "#999999");
            more.setText("···");
            authorRow.addView(more);
            root.addView(authorRow);
            TextView content = text(16, "#333333");
            content.setPadding(0, padding, 0, padding);
            root.addView(content);
            YcNineGridView images = new YcNineGridView(context, null);
            root.addView(images, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView address = text(12, "#507daf");
            root.addView(address);
            TextView likes = text(13, "#666666");
            likes.setPadding(0, padding, 0, 0);
            root.addView(likes);
            return new DetailHolder(root, avatar, name, time, more, content, images, address, likes);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            DetailHolder holder = (DetailHolder) viewHolder;
            // A missing author falls back to an empty user, so binding can read its fields without
            // a null check.
            final CommonUserEntity author = detail.getAuthor() == null ? new CommonUserEntity() : detail.getAuthor();
            ImageUtils.loadAvatar(context, holder.avatar, author.getAvatar());
            holder.name.setText(author.getUsername());
            holder.time.setText(detail.getTime());
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUser(author.getUid());
                }
            });
            holder.content.setText(AtUserUtil.formatContent(context, holder.content, detail.getContent(), "", true,
                    detail.getTags(), 0, 0, false));
            // Builds a feed-style entity from the detail, because both the image grid and the more
            // dialog take that type.
            final InfoFlowPaiEntity pai = new InfoFlowPaiEntity();
            pai.setId(detail.getId());
            pai.setUser_id(author.getUid());
            pai.setNickname(author.getUsername());
            pai.setContent(detail.getContent());
            pai.setAttaches(detail.getAttaches() == null ? new ArrayList<com.galteno.forum.entity.AttachesEntity>() : detail.getAttaches());
            // A missing red packet is passed as status 0.
            pai.setRedpkg(detail.getRedpackage() == null ? 0 : detail.getRedpackage().getStatus());
            holder.images.bindData(pai, false, 0);
            holder.address.setVisibility(TextUtils.isEmpty(detail.getAddress()) ? View.GONE : View.VISIBLE);
            holder.address.setText(detail.getAddress());
            StringBuilder liked = new StringBuilder();
            if (detail.getLiked_users() != null) {
                for (CommonUserEntity user : detail.getLiked_users()) {
                    // Names are joined with the Chinese enumeration comma; example: users A and B
                    // with like_num 5 give A、B 等5人觉得很赞.
                    liked.append(liked.length() > 0 ? "、" : "").append(user.getUsername());
                }
            }
            // The line is hidden when no liked users are listed, even if like_num is above zero.
            holder.likes.setVisibility(liked.length() > 0 ? View.VISIBLE : View.GONE);
            holder.likes.setText(liked + " 等" + detail.getLike_num() + "人觉得很赞");
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new PaiItemDialog(context, pai, new PaiItemDialog.OnActionListener() {
                        @Override
                        public void onBlacklisted(int blacklistedID) {
                        }

                        @Override
                        public void onDeleted(int itemId) {
                            // After a deletion the event is reported and, when the context is an
                            // activity, that screen is closed because its post is gone.
                            PaiActionReporter.onPaiDeleted(itemId);
                            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                            if (context instanceof android.app.Activity) {
                                ((android.app.Activity) context).finish();
                            }
                        }
                    }).show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

    static class DetailHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView name, time, more, content, address, likes;
        YcNineGridView images;

        DetailHolder(View itemView, SimpleDraweeView avatar, TextView name, TextView time, TextView more, TextView content,
                     YcNineGridView images, TextView address, TextView likes) {
            super(itemView);
            this.avatar = avatar;
            this.name = name;
            this.time = time;
            this.more = more;
            this.content = content;
            this.images = images;
            this.address = address;
            this.likes = likes;
        }
    }

    /**
     * 一条评论：点击回复这条评论，长按复制、举报（自己的评论为删除）
     */
    class ReplyItem extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

        final PaiReplyEntity reply;

        ReplyItem(PaiReplyEntity reply) {
            this.reply = reply;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @Override
        public int getItemViewType(int position) {
            return 3002;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int padding = DensityUtil.dp2px(context, 12);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // Half the usual vertical padding keeps reply rows tighter than the detail block.
            root.setPadding(padding, padding / 2, padding, padding / 2);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView name = text(13, "#507daf");
            TextView content = text(15, "#333333");
            TextView time = text(11, "#999999");
            root.addView(name);
            root.addView(content);
            root.addView(time);
            return new ReplyHolder(root, name, content, time);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ReplyHolder holder = (ReplyHolder) viewHolder;
            final CommonUserEntity user = reply.getUser() == null ? new CommonUserEntity() : reply.getUser();
            holder.name.setText(user.getUsername());
            // A reply to someone reads 回复 name：content; a top-level reply shows only its content.
            holder.content.setText(TextUtils.isEmpty(reply.getTo_name()) ? reply.getContent()
                    : "回复 " + reply.getTo_name() + "：" + reply.getContent());
            holder.time.setText(reply.getTime());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a logged-in user sends the request; the event carries the post id, the
                    // reply id and the name to answer.
                    if (DensityUtil.checkLogin(context)) {
                        MyApplication.getBus().post(new ReplyRequestEvent(paiId(), reply.getId(), user.getUsername()));
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showReplyDialog(reply, user);
                    // Returning true consumes the long press so the click listener does not also
                    // fire.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

    private void showReplyDialog(final PaiReplyEntity reply, final CommonUserEntity user) {
        final PaiReplyDialog dialog = new PaiReplyDialog(context, reply.getId());
        dialog.setCopyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("reply", reply.getContent()));
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        // A reply counts as the user's own only when logged in with the same uid; then the report
        // slot becomes delete.
        final boolean own = UserSession.getInstance().isLogin() && user.getUid() == UserSession.getInstance().getUid();
        dialog.getReportView().setText(own ? "删除" : "举报");
        dialog.setReportListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first in both cases; reporting additionally passes a login
                // check.
                dialog.dismiss();
                if (own) {
                    deleteOwnReply(reply);
                } else if (DensityUtil.checkLogin(context)) {
                    ReportHelper.reportPaiReply(context, paiId(), user.getUid(), reply.getId());
                }
            }
        });
        dialog.show();
    }

    private void deleteOwnReply(final PaiReplyEntity reply) {
        // The adapter does not remove the reply itself; on success it posts ReplyDeletedEvent with
        // the reply id and its current index in replies.
        new NoticeRequest<SimpleReplyEntity>().deletePaiReply(reply.getId(), new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                // ret 0 is success; any other value shows the server's text.
                if (response.getRet() == 0) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    // indexOf is evaluated now, before anything is removed, so it gives the
                    // reply's index at the moment of deletion.
                    MyApplication.getBus().post(new ReplyDeletedEvent(reply.getId(), replies.indexOf(reply)));
                    MyApplication.getBus().post(new DeleteReplyEvent());
                } else {
                    Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    static class ReplyHolder extends RecyclerView.ViewHolder {
        TextView name, content, time;

        ReplyHolder(View itemView, TextView name, TextView content, TextView time) {
            super(itemView);
            this.name = name;
            this.content = content;
            this.time = time;
        }
    }

    /**
     * 评论列表的尾部（R.layout.item_footer）
     */
    class FooterItem extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @Override
        public int getItemViewType(int position) {
            return 9999;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            // The first three flags follow states 1, 4, and 2 or 5; any other state passes all of
            // them as false.
            holder.show(footerState == 1, footerState == 4, footerState == 2 || footerState == 5, false);
            holder.loadMoreText.setText("查看全部评论");
            holder.noMoreText.setText(footerState == 5 ? "还没有评论，快来抢沙发吧" : "没有更多了");
            holder.loadMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Message 17 asks the screen to load all comments from the start, used when
                    // only a located comment is shown.
                    handler.sendEmptyMessage(17);
                }
            });
            holder.noMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only state 5 reacts, sending 2052 to open comment input; in state 2 the tap
                    // does nothing.
                    if (footerState == 5) {
                        handler.sendEmptyMessage(2052);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The footer is always exactly one row, whatever its state.
            return 1;
        }
    }
}
