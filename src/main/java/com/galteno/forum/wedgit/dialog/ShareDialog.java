package com.galteno.forum.wedgit.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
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
import com.galteno.forum.api.ApiRequest2;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.classify.entity.MyClassifyResultEntity;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.entity.webview.LocalShareEntity;
import com.galteno.forum.entity.webview.ShareEntity;
import com.galteno.forum.event.UserChangedEvent;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ShareHelper;
import com.galteno.forum.wedgit.share.ShareDialogCallback;

/**
 * 底部分享面板：上排是分享平台（微信、朋友圈、QQ、QQ空间、微博、复制链接），
 * 下排是按 ShareDialogBuilder 打开的操作（分类信息的收藏、编辑、管理、删除，刷新、浏览器打开、举报、黑名单、取消关注）。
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
    private boolean showUnfollow;
    private final boolean collectable;
    private final boolean editable;
    private final boolean owner;
    private final boolean deletable;
    private final boolean extraMenuVisible;
    private boolean hideOutOpen = false;
    private boolean hideShare = false;

    private final LinearLayout platformLayout;
    private final View platformScroll;
    private final LinearLayout actionLayout;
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
        private boolean collectable = false;
        private boolean editable = false;
        private boolean owner = false;
        private boolean deletable = false;
        private boolean extraMenuVisible = true;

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

        /** 收藏 / 取消收藏（分类信息），结果交给 ShareDialogCallback.onCollect */
        public ShareDialogBuilder setCollectable(boolean collectable) {
            this.collectable = collectable;
            return this;
        }

        /** 编辑（发布者），交给 ShareDialogCallback.onEdit */
        public ShareDialogBuilder setEditable(boolean editable) {
            this.editable = editable;
            return this;
        }

        /** 管理（发布者：刷新、置顶、成交、下架），交给 ShareDialogCallback.onManager */
        public ShareDialogBuilder setOwner(boolean owner) {
            this.owner = owner;
            return this;
        }

        /** 删除（分类信息的发布者），删除后关闭所在页面 */
        public ShareDialogBuilder setDeletable(boolean deletable) {
            this.deletable = deletable;
            return this;
        }

        /** 是否显示刷新、浏览器打开、黑名单、取消关注这些附加操作 */
        public ShareDialogBuilder setExtraMenuVisible(boolean visible) {
            this.extraMenuVisible = visible;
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
        collectable = builder.collectable;
        editable = builder.editable;
        owner = builder.owner;
        deletable = builder.deletable;
        extraMenuVisible = builder.extraMenuVisible;
        setContentView(R.layout.dialog_share);
        platformLayout = findViewById(R.id.ll_share_platforms);
        platformScroll = findViewById(R.id.hsv_share_platforms);
        actionLayout = findViewById(R.id.ll_share_actions);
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
        }
        platformScroll.setVisibility(platformLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        if (collectable && localShareEntity != null) {
            final int collected = localShareEntity.getIsCollect();
            addItem(actionLayout, collected == 1 ? R.mipmap.ic_forum_collection_selected : R.mipmap.ic_forum_collection_unselected,
                    collected == 1 ? "取消收藏" : "收藏", new Runnable() {
                        @Override
                        public void run() {
                            collectClassify(collected);
                        }
                    });
        }
        if (editable) {
            addItem(actionLayout, R.mipmap.edit_info, "编辑", new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onEdit();
                    }
                }
            });
        }
        if (owner) {
            addItem(actionLayout, R.mipmap.icon_share_manage, "管理", new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onManager();
                    }
                }
            });
        }
        if (deletable) {
            addItem(actionLayout, R.mipmap.icon_share_delete, "删除", new Runnable() {
                @Override
                public void run() {
                    deleteClassify();
                }
            });
        }
        if (showRefresh && extraMenuVisible) {
            addItem(actionLayout, R.mipmap.icon_refresh, "刷新", new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onRefresh();
                    }
                }
            });
        }
        if (showOpenInBrowser && !hideOutOpen && extraMenuVisible) {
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
        if (showBlacklist && extraMenuVisible) {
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
        if (showUnfollow && shareEntity != null && extraMenuVisible) {
            addItem(actionLayout, R.mipmap.icon_unfollow, "取消关注", new Runnable() {
                @Override
                public void run() {
                    unfollow();
                }
            });
        }
        actionLayout.setVisibility(actionLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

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

    /** 收藏或取消收藏分类信息（tid 为信息 id） */
    private void collectClassify(final int collected) {
        final Context context = getContext();
        if (!DensityUtil.checkLogin(context)) {
            return;
        }
        new ApiRequest2<MyClassifyResultEntity>().collectInfo(parseTid(), new ResponseCallback<MyClassifyResultEntity>() {
            @Override
            public void onSuccess(MyClassifyResultEntity response) {
                if (response != null && response.getRet() == 0) {
                    int status = collected == 1 ? 0 : 1;
                    localShareEntity.setIsCollect(status);
                    Toast.makeText(context, status == 1 ? "收藏成功" : "取消收藏成功", Toast.LENGTH_SHORT).show();
                    if (callback != null) {
                        callback.onCollect(status);
                    }
                } else if (response != null && !TextUtils.isEmpty(response.getText())) {
                    Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** 删除自己的分类信息，成功后关闭所在页面 */
    private void deleteClassify() {
        final Context context = getContext();
        Context base = context;
        while (!(base instanceof Activity) && base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        final Activity page = base instanceof Activity ? (Activity) base : null;
        new ApiRequest2<MyClassifyResultEntity>().deleteClassifyInfo(parseTid(), new ResponseCallback<MyClassifyResultEntity>() {
            @Override
            public void onSuccess(MyClassifyResultEntity response) {
                if (response != null && response.getRet() == 0) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    if (page != null) {
                        page.finish();
                    }
                } else if (response != null && !TextUtils.isEmpty(response.getText())) {
                    Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private int parseTid() {
        String tid = shareEntity == null ? null : shareEntity.getTid();
        try {
            return tid == null ? 0 : Integer.parseInt(tid);
        } catch (NumberFormatException e) {
            return 0;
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
}
