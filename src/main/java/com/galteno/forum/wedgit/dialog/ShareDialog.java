package com.galteno.forum.wedgit.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.api.NoticeRequest;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.entity.webview.LocalShareEntity;
import com.galteno.forum.entity.webview.ShareEntity;
import com.galteno.forum.event.UserChangedEvent;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ShareHelper;
import com.galteno.forum.wedgit.share.ShareDialogAdapter;
import com.galteno.forum.wedgit.share.ShareDialogCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部分享面板：上排是分享平台（微信、朋友圈、QQ、QQ空间、微博、复制链接），
 * 下排是按 ShareDialogBuilder 打开的操作（刷新、浏览器打开、举报、黑名单、取消关注），
 * 有本地信息（LocalShareEntity）时再加 ShareDialogAdapter 的操作：帖子的收藏、只看楼主、排序、跳页，
 * 以及管理、删除、发红包、红包记录、编辑。
 * 用 new ShareDialog.ShareDialogBuilder(ctx, from).showXxx(..).build() 创建，showShare() 显示。
 */
public class ShareDialog extends BottomSheetDialog {

    private final int from;
    private final boolean showWeChat;
    private final boolean showMoments;
    private final boolean showReport;
    private final boolean showBlacklist;
    private final boolean showOpenInBrowser;
    private final boolean showRefresh;
    private final boolean admin;
    private final boolean canDelete;
    private final boolean canEdit;
    private final boolean canSendRedPacket;
    private boolean showUnfollow;
    private boolean hideOutOpen = false;
    private boolean hideShare = false;
    private final boolean showCollect;
    private final boolean isAdmin;
    private final boolean isAuthor;
    private final boolean showDownload;
    private final boolean showSendRedPacket;
    private boolean showManage;
    private boolean hasRedPacket;

    private final LinearLayout platformLayout;
    private final View platformScroll;
    private final LinearLayout actionLayout;
    private final RecyclerView localActionView;
    private ShareEntity shareEntity;
    private LocalShareEntity localShareEntity;
    private Bitmap shareBitmap;
    private ShareDialogCallback callback;

    public static class ShareDialogBuilder {
        private final Context context;
        private final int from;
        private boolean showWeChat = true;
        private boolean showMoments = true;
        private boolean showReport = false;
        private boolean showUnfollow = false;
        private boolean showBlacklist = false;
        private boolean showOpenInBrowser = false;
        private boolean showRefresh = false;
        private boolean showCollect = false;
        private boolean isAdmin = false;
        private boolean isAuthor = false;
        private boolean showManage = false;
        private boolean showDownload = false;
        private boolean showSendRedPacket = false;
        private boolean admin = false;
        private boolean canDelete = false;
        private boolean canEdit = false;
        private boolean canSendRedPacket = false;
        private boolean hasRedPacket = false;

        /**
         * @param from 分享内容的来源（0 帖子，1 本地圈，2 用户主页，6 版块，7 分类信息……）
         */
        public ShareDialogBuilder(Context context, int from) {
            this.context = context;
            this.from = from;
        }

        public ShareDialogBuilder showWeChat(boolean show) {
            showWeChat = show;
            return this;
        }

        public ShareDialogBuilder showMoments(boolean show) {
            showMoments = show;
            return this;
        }

        public ShareDialogBuilder showReport(boolean show) {
            showReport = show;
            return this;
        }

        public ShareDialogBuilder showUnfollow(boolean show) {
            showUnfollow = show;
            return this;
        }

        public ShareDialogBuilder showBlacklist(boolean show) {
            showBlacklist = show;
            return this;
        }

        public ShareDialogBuilder showOpenInBrowser(boolean show) {
            showOpenInBrowser = show;
            return this;
        }

        public ShareDialogBuilder showRefresh(boolean show) {
            showRefresh = show;
            return this;
        }

        /** 管理员：显示“管理” */
        public ShareDialogBuilder setAdmin(boolean admin) {
            this.admin = admin;
            return this;
        }

        public ShareDialogBuilder setCanDelete(boolean canDelete) {
            this.canDelete = canDelete;
            return this;
        }

        public ShareDialogBuilder setCanEdit(boolean canEdit) {
            this.canEdit = canEdit;
            return this;
        }

        public ShareDialogBuilder setCanSendRedPacket(boolean canSendRedPacket) {
            this.canSendRedPacket = canSendRedPacket;
            return this;
        }

        /** 收藏 / 取消收藏（本地圈动态） */
        public ShareDialogBuilder showCollect(boolean show) {
            showCollect = show;
            return this;
        }

        public ShareDialogBuilder setIsAdmin(boolean admin) {
            isAdmin = admin;
            return this;
        }

        /** 作者或管理员可删除（本地圈动态） */
        public ShareDialogBuilder setIsAuthor(boolean author) {
            isAuthor = author;
            return this;
        }

        /** 管理分享红包 */
        public ShareDialogBuilder showManage(boolean show) {
            showManage = show;
            return this;
        }

        /** 下载视频 */
        public ShareDialogBuilder showDownload(boolean show) {
            showDownload = show;
            return this;
        }

        /** 发分享红包 */
        public ShareDialogBuilder setShowSendRedPacket(boolean show) {
            showSendRedPacket = show;
            return this;
        }

        public ShareDialogBuilder setHasRedPacket(boolean has) {
            hasRedPacket = has;
            return this;
        }

        public ShareDialog build() {
            return new ShareDialog(this);
        }
    }

    private ShareDialog(ShareDialogBuilder builder) {
        super(builder.context);
        from = builder.from;
        showWeChat = builder.showWeChat;
        showMoments = builder.showMoments;
        showReport = builder.showReport;
        showUnfollow = builder.showUnfollow;
        showBlacklist = builder.showBlacklist;
        showOpenInBrowser = builder.showOpenInBrowser;
        showRefresh = builder.showRefresh;
        showCollect = builder.showCollect;
        isAdmin = builder.isAdmin;
        isAuthor = builder.isAuthor;
        showManage = builder.showManage;
        showDownload = builder.showDownload;
        showSendRedPacket = builder.showSendRedPacket;
        admin = builder.admin;
        canDelete = builder.canDelete;
        canEdit = builder.canEdit;
        canSendRedPacket = builder.canSendRedPacket;
        hasRedPacket = builder.hasRedPacket;
        setContentView(R.layout.dialog_share);
        platformLayout = findViewById(R.id.ll_share_platforms);
        platformScroll = findViewById(R.id.hsv_share_platforms);
        actionLayout = findViewById(R.id.ll_share_actions);
        localActionView = findViewById(R.id.rv_share_actions);
        localActionView.setLayoutManager(new LinearLayoutManager(builder.context, LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置分享内容并显示。
     *
     * @param local  本地操作用的信息（黑名单状态等），可为 null
     * @param bitmap 分享的图片，可为 null
     */
    public void showShare(ShareEntity entity, LocalShareEntity local, Bitmap bitmap) {
        this.shareEntity = entity;
        this.localShareEntity = local;
        this.shareBitmap = bitmap;
        buildItems();
        show();
    }

    public void setShareDialogCallback(ShareDialogCallback callback) {
        this.callback = callback;
    }

    /** 是否显示“取消关注” */
    public void refreshFollowState(boolean showUnfollow) {
        this.showUnfollow = showUnfollow;
        if (isShowing()) {
            buildItems();
        }
    }

    /** 分享红包的状态变了：能否管理、是否已有红包 */
    public void updateRedPacketState(boolean showManage, boolean hasRedPacket) {
        this.showManage = showManage;
        this.hasRedPacket = hasRedPacket;
    }

    /** 隐藏“在浏览器打开” */
    public void setHideOutOpen(boolean hide) {
        this.hideOutOpen = hide;
    }

    /** 隐藏分享平台，只留操作 */
    public void setHideShare(boolean hide) {
        this.hideShare = hide;
    }

    private void buildItems() {
        platformLayout.removeAllViews();
        actionLayout.removeAllViews();
        if (shareEntity != null && !hideShare) {
            if (showWeChat) {
                addItem(platformLayout, R.mipmap.icon_share_wechat, "微信", new Runnable() {
                    @Override
                    public void run() {
                        createShareHelper().shareToWechat();
                    }
                });
            }
            if (showMoments) {
                addItem(platformLayout, R.mipmap.icon_share_moments, "朋友圈", new Runnable() {
                    @Override
                    public void run() {
                        createShareHelper().shareToWechatMoments();
                    }
                });
            }
            addItem(platformLayout, R.mipmap.icon_share_qq, "QQ", new Runnable() {
                @Override
                public void run() {
                    createShareHelper().shareToQQ();
                }
            });
            addItem(platformLayout, R.mipmap.icon_share_qzone, "QQ空间", new Runnable() {
                @Override
                public void run() {
                    createShareHelper().shareToQZone();
                }
            });
            addItem(platformLayout, R.mipmap.icon_share_weibo, "微博", new Runnable() {
                @Override
                public void run() {
                    createShareHelper().shareToWeibo();
                }
            });
            addItem(platformLayout, R.mipmap.icon_copy_url, "复制链接", new Runnable() {
                @Override
                public void run() {
                    copyLink();
                }
            });
            addItem(platformLayout, R.mipmap.icon_share_chat, "聊天", new Runnable() {
                @Override
                public void run() {
                    AdRouter.openDirectShare(getContext(), shareEntity);
                }
            });
        }
        platformScroll.setVisibility(platformLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        if (showRefresh) {
            addItem(actionLayout, R.mipmap.icon_refresh, "刷新", new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onRefresh();
                    }
                }
            });
        }
        if (showOpenInBrowser && !hideOutOpen) {
            addItem(actionLayout, R.mipmap.icon_open_browser, "浏览器打开", new Runnable() {
                @Override
                public void run() {
                    openInBrowser();
                }
            });
        }
        if (showReport) {
            addItem(actionLayout, R.mipmap.icon_report, "举报", new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onReport();
                    }
                }
            });
        }
        if (showCollect && from == 1 && localShareEntity != null) {
            final int collected = localShareEntity.getIsCollect();
            addItem(actionLayout, collected == 1 ? R.mipmap.ic_forum_collection_selected : R.mipmap.ic_forum_collection_unselected,
                    collected == 1 ? "取消收藏" : "收藏", new Runnable() {
                        @Override
                        public void run() {
                            collectPai(collected == 1 ? 0 : 1);
                        }
                    });
        }
        if ((isAuthor || isAdmin) && from == 1 && shareEntity != null) {
            addItem(actionLayout, R.mipmap.icon_delete, "删除", new Runnable() {
                @Override
                public void run() {
                    deletePai();
                }
            });
        }
        if (showBlacklist) {
            final boolean inBlacklist = localShareEntity != null && localShareEntity.isIntoBlackList();
            addItem(actionLayout, inBlacklist ? R.mipmap.icon_pull_out_blacklist : R.mipmap.icon_pull_into_blacklist,
                    inBlacklist ? "移出黑名单" : "加入黑名单", new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                if (inBlacklist) {
                                    callback.onRemoveBlacklist();
                                } else {
                                    callback.onAddBlacklist();
                                }
                            }
                        }
                    });
        }
        if (showUnfollow && shareEntity != null) {
            addItem(actionLayout, R.mipmap.icon_unfollow, "取消关注", new Runnable() {
                @Override
                public void run() {
                    unfollow();
                }
            });
        }
        actionLayout.setVisibility(actionLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        List<Integer> actionIds = localActionIds();
        if (actionIds.isEmpty()) {
            localActionView.setVisibility(View.GONE);
        } else {
            ShareDialogAdapter adapter = new ShareDialogAdapter(getContext(), actionHandler, actionIds);
            adapter.setShareEntity(localShareEntity);
            localActionView.setAdapter(adapter);
            localActionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ShareDialogAdapter 的操作：1 刷新，3 管理，4 删除，5 发红包，6 红包记录，7 收藏，9 举报，
     * 12 只看楼主，13 排序，14 跳页，15 编辑；帖子（from 0）总有刷新、收藏、举报、只看楼主、排序、跳页
     */
    private List<Integer> localActionIds() {
        List<Integer> ids = new ArrayList<>();
        if (localShareEntity == null) {
            return ids;
        }
        boolean post = from == 0;
        if (post) {
            ids.add(1);
        }
        if (admin) {
            ids.add(3);
        }
        if (canDelete) {
            ids.add(4);
        }
        if (canSendRedPacket) {
            ids.add(5);
        }
        if (hasRedPacket) {
            ids.add(6);
        }
        if (post) {
            ids.add(7);
            ids.add(9);
            ids.add(12);
            ids.add(13);
            ids.add(14);
        }
        if (canEdit) {
            ids.add(15);
        }
        return ids;
    }

    /** ShareDialogAdapter 的结果：交给所在页面处理，并关闭面板 */
    private final Handler actionHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (callback != null) {
                switch (msg.what) {
                    case 1:
                        callback.onRefresh();
                        break;
                    case 4:
                        callback.onDelete();
                        break;
                    case 7:
                        callback.onCollectChange(msg.arg1);
                        break;
                    case 10:
                        callback.onAddBlacklist();
                        break;
                    case 11:
                        callback.onRemoveBlacklist();
                        break;
                    case 12:
                        callback.onFilterChange(msg.arg1);
                        break;
                    case 13:
                        callback.onSortChange(msg.arg1);
                        break;
                    case 14:
                        callback.onJumpPage();
                        break;
                    default:
                        break;
                }
            }
            if (isShowing()) {
                dismiss();
            }
        }
    };

    private void addItem(LinearLayout parent, int iconRes, String title, final Runnable action) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.item_share_dialog_detail, parent, false);
        SimpleDraweeView iconView = item.findViewById(R.id.icon_share);
        TextView titleView = item.findViewById(R.id.text_title);
        item.findViewById(R.id.imv_new).setVisibility(View.GONE);
        iconView.setActualImageResource(iconRes);
        titleView.setText(title);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                action.run();
            }
        });
        parent.addView(item);
    }

    private ShareHelper createShareHelper() {
        ShareHelper helper = new ShareHelper(getContext(), shareEntity.getTid(), shareEntity.getTitle(), shareEntity.getLink(),
                shareEntity.getContent(), shareEntity.getImageUrl(), from, shareEntity.getShareType(),
                shareEntity.getWxParams(), shareEntity.getShareWord());
        if (shareBitmap != null) {
            helper.setBitmap(shareBitmap);
        }
        return helper;
    }

    private String getLink() {
        if (shareEntity == null) {
            return null;
        }
        if (!TextUtils.isEmpty(shareEntity.getLink())) {
            return shareEntity.getLink();
        }
        return shareEntity.getWebviewUrl();
    }

    private void copyLink() {
        String link = getLink();
        if (TextUtils.isEmpty(link)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
            Toast.makeText(getContext(), "链接已复制", Toast.LENGTH_SHORT).show();
        }
    }

    private void openInBrowser() {
        String url = shareEntity == null ? null : shareEntity.getWebviewUrl();
        if (TextUtils.isEmpty(url)) {
            url = getLink();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getContext(), "没有可用的浏览器", Toast.LENGTH_SHORT).show();
        }
    }

    /** 取消关注被分享的用户（用户主页，tid 为用户 id） */
    private void unfollow() {
        final Context context = getContext();
        if (!DensityUtil.checkLogin(context)) {
            return;
        }
        new ApiPresenter<SimpleReplyEntity>().changeFollow(shareEntity.getTid(), 0, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                if (response != null && response.getRet() == 0) {
                    refreshFollowState(false);
                    Toast.makeText(context, "已取消关注", Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new UserChangedEvent());
                } else if (response != null && !TextUtils.isEmpty(response.getText())) {
                    Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** 收藏或取消收藏本地圈动态（tid 为动态 id） */
    private void collectPai(final int collect) {
        final Context context = getContext();
        if (!DensityUtil.checkLogin(context)) {
            return;
        }
        new NoticeRequest<SimpleReplyEntity>().collectPai(shareEntity.getTid(), collect, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                if (response.getRet() == 0) {
                    localShareEntity.setIsCollect(collect);
                    Toast.makeText(context, collect == 1 ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT).show();
                    if (callback != null) {
                        callback.onCollect(collect);
                    }
                } else {
                    Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** 删除本地圈动态 */
    private void deletePai() {
        final Context context = getContext();
        new NoticeRequest<SimpleReplyEntity>().deletePai(Integer.parseInt(shareEntity.getTid()), new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                if (response.getRet() == 0) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    if (callback != null) {
                        callback.onDelete();
                    }
                } else {
                    Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
