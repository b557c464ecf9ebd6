/*
 * Builds share payloads for Weibo, QQ, QQ Zone, WeChat friends and WeChat Moments through
 * ShareSDK, and reports each successful share to the server. Each shareTo method first runs
 * isShareInvalid and shows a toast on the calling thread, then starts a worker thread that runs
 * prepareContent, fills a Platform.ShareParams and hands it to the platform. ShareSDK results
 * arrive in actionListener, which turns them into Messages for handler. The handler deletes a
 * temporary share image, shows toasts, and posts ShareSuccessEvent or ShareFailedEvent on the app
 * bus; after a success it calls reportShare, whose reply may open a red packet dialog. All fields
 * are shared mutable state: setters must run before a shareTo call, and the workers rewrite title,
 * content, imageUrl and sometimes bitmap.
 */
package com.galteno.forum.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.squareup.okhttp.Request;
import com.wangjing.utilslibrary.ActivityTracker;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest3;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.host.HostSwitcher;
import com.galteno.forum.entity.SharePacketEntity;
import com.galteno.forum.entity.WxParams;
import com.galteno.forum.entity.chat.ChatRedPacketEntity;
import com.galteno.forum.entity.packet.SendPacketEntity;
import com.galteno.forum.event.webview.ShareFailedEvent;
import com.galteno.forum.event.webview.ShareSuccessEvent;
import com.galteno.forum.wedgit.dialog.ChatRedPacketDialog;

import java.io.File;
import java.util.HashMap;

/**
 * 分享帮助类
 */
public class ShareHelper {


    /**
     * Used for toasts, string resources and the launcher-icon fallback bitmap.
     */
    private Context context;

    /**
     * ID of the shared item. It must be non-blank for isShareInvalid to pass unless shareWord is
     * set, is sent to reportShare, and is parsed as an int for the red packet target.
     */
    private String tid;

    /**
     * 分享类型：
     * 2：纯图片
     * 4：分享文字（设置了shareWord时）
     * 0、1、3：有微信小程序参数时，微信好友分享为小程序
     */
    private int shareType = 0;
    /**
     * Mini-program parameters, read only by shareToWechat. With shareType 0, 1 or 3 they switch
     * the share to type 11, and with shareType 3 they also supply the image URL.
     */
    private WxParams wxParams;

    /**
     * Cut to 50 characters, or replaced by AppConstants.DEFAULT_SHARE_TITLE when empty, by
     * prepareContent before each share.
     */
    private String title;


    /**
     * Sent as the page URL and to reportShare; a null link is reported as an empty string.
     */
    private String link;


    /**
     * Stored after AtUserUtil.parse. isShareInvalid may turn a blank value into two spaces, and
     * prepareContent cuts it to 50 characters.
     */
    private String content;


    /**
     * Either an http URL handed straight to the SDK or a path. For Weibo, QQ and QZone, a value
     * that is neither http nor local is replaced by the path of the saved bitmap, which handler
     * later deletes if it lies under AppConstants.SHARE_IMAGE_DIR.
     */
    private String imageUrl;
    /**
     * Image used when imageUrl is not http: Weibo, QQ and QZone write it to a file, while both
     * WeChat targets send it as image data.
     */
    private Bitmap bitmap;
    /**
     * 0 targets a post in the red packet dialog and any other value targets PAI. A value of 1 also
     * makes the title the fallback content and makes the content the Moments title.
     */
    private int contentType = 0;

    /**
     * Reports a completed share to the server from handler's success branch.
     */
    private ApiRequest3<SharePacketEntity> request;

    /**
     * Text for a plain-text share. When it is non-empty, every check in isShareInvalid is skipped.
     */
    private String shareWord;


    /**
     * Hosts the red packet dialog. It is null if no manager was passed and the current activity is
     * missing or is not a FragmentActivity.
     */
    private FragmentManager fragmentManager;

    /**
     * @param fm          FragmentManager，用于显示红包弹窗
     * @param tid
     * @param title
     * @param link
     * @param content
     * @param imageUrl
     * @param contentType 0：帖子
     * @param shareType
     * @param wxParams
     * @param shareWord
     */

    public ShareHelper(Context context, FragmentManager fm, String tid, String title, String link, String content, String imageUrl, int contentType, int shareType, WxParams wxParams, String shareWord) {
        // With no manager passed, the one belonging to the activity ActivityTracker reports as
        // current is used. A failed cast for a non-FragmentActivity is caught and printed, which
        // leaves the field null.
        if (fm == null) {
            if (ActivityTracker.getCurrentActivity() != null)
                try {
                    fragmentManager = ((FragmentActivity) ActivityTracker.getCurrentActivity()).getSupportFragmentManager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } else {
            fragmentManager = fm;
        }


        this.context = context;

        this.tid = tid;
        this.title = title;
        this.link = link;

        // Content is parsed before the fallback below is chosen, so the empty check sees the
        // parsed text.
        this.content = AtUserUtil.parse(content);


        // For example, contentType 1 with empty content shares the title as text; any other type
        // uses "来自" followed by the app name.
        if (StringUtils.isEmpty(this.content)) {//内容为空时使用默认内容
            if (contentType == 1) {
                this.content = title;
            } else {
                this.content = "来自" + DensityUtil.getString(R.string.app_name);
            }
        }
        Logger.print("share content===>" + this.content);

        this.imageUrl = imageUrl;
        this.contentType = contentType;
        this.shareType = shareType;
        this.wxParams = wxParams;
        this.shareWord = shareWord;
        // A non-empty shareWord overrides the passed shareType with 4, the text-share mode checked
        // in both WeChat workers.
        if (!TextUtils.isEmpty(shareWord)) {
            this.shareType = 4;
        }
        request = new ApiRequest3<>();
    }

    /**
     * @param context
     */
    public ShareHelper(Context context) {
        // Delegates with no data, contentType 0 and shareType 1. The fields are then expected to
        // be filled through the setters.
        this(context, null, null, null, null, null, 0, 1, null, null);
    }

    /**
     * @param context
     * @param tid          分享内容的ID
     * @param title        标题
     * @param link         分享链接
     * @param content      文字内容
     * @param imageUrl     图片
     * @param contentType  0：帖子
     * @param shareType    分享类型
     * @param wxParams     微信小程序参数
     * @param shareWord    分享文字
     */
    public ShareHelper(Context context, String tid, String title, String link, String content, String imageUrl, int contentType, int shareType, WxParams wxParams, String shareWord) {
        // Same as the full constructor with no FragmentManager, so the current activity's manager
        // is looked up.
        this(context, null, tid, title, link, content, imageUrl, contentType, shareType, wxParams, shareWord);
    }

    /**
     * 分享平台的回调
     */
    private PlatformActionListener actionListener = new PlatformActionListener() {

        // Success becomes message what=1, with arg1 holding the platform code later sent to
        // reportShare: Moments 1, WeChat 2, Weibo 3, QQ 4, QZone 5. Any other platform leaves arg1
        // at 0.
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            Logger.d("share", "分享成功");
            Message msg = new Message();
            msg.what = 1;
            String name = platform.getName();
            if (name.equals(QQ.NAME)) {
                msg.arg1 = 4;
            } else if (name.equals(QZone.NAME)) {
                msg.arg1 = 5;
            } else if (name.equals(Wechat.NAME)) {
                msg.arg1 = 2;
            } else if (name.equals(WechatMoments.NAME)) {
                msg.arg1 = 1;
            } else if (name.equals(SinaWeibo.NAME)) {
                msg.arg1 = 3;
            }
            handler.sendMessage(msg);
        }

        // Shows the action code and error text in a long toast, then sends what=0, which adds
        // handler's generic failure toast and ShareFailedEvent.
        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            Logger.d("share-error", "分享失败: " + throwable.getMessage());
            Toast.makeText(context, "分享失败: " + action + " ==>" + throwable.getMessage(), Toast.LENGTH_LONG).show();
            throwable.printStackTrace();
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
        }

        // A cancel becomes what=2, which handler reports as a ShareFailedEvent with the cancel
        // text.
        @Override
        public void onCancel(Platform platform, int action) {
            Logger.d("share", "取消分享");
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    };

    /**
     * Returns true when the share must be refused, and along the way normalizes imageUrl and
     * content for the worker threads.
     */
    private boolean isShareInvalid() {

        Logger.d("shareFailure", "mTitle: " + title
                + "\nmContent: " + content
                + "\nmLink: " + link
                + "\nmTid: " + tid
                + "\nshareWord: " + shareWord
                + "\nmImageUri: " + imageUrl);

        // Text shares need none of the fields checked below, so they pass at once and also skip
        // the normalization.
        if (!TextUtils.isEmpty(shareWord)) {
            return false;
        }

        if (title == null || StringUtils.isEmpty(title.trim())) {
            return true;
        }
        if (link == null || StringUtils.isEmpty(link.trim())) {
            return true;
        }
        if (tid == null || StringUtils.isEmpty(tid.trim())) {
            return true;
        }

        // Normalized here so the workers can call imageUrl.startsWith; an empty image is allowed
        // and only logged.
        if (imageUrl == null) {
            imageUrl = "";
        }
        if (StringUtils.isEmpty(imageUrl.trim())) {
            Logger.d("shareFailure", "mImageUrl is empty");
        } else if (!imageUrl.startsWith("http") && !imageUrl.startsWith("https") && bitmap == null) {
            return true;
        }

        //如果content为空, 设置为空格
        if (content == null || StringUtils.isEmpty(content.trim())) {
            // Blank content is replaced by two spaces instead of being left empty or null.
            content = "  ";
        }
        return false;
    }

    /**
     * @param str 图片地址
     * @return 是否为本地路径
     */
    private boolean isLocalPath(String str) {

        return !StringUtils.isEmpty(str) && (str.startsWith("/storage/") || str.startsWith("file://"));
    }

    /**
     * 分享链接到微博
     */
    public void shareToWeibo() {

        if (isShareInvalid()) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }


        // Weibo alone has this extra DensityUtil.isWeiboInstalled check, which fails with its own
        // toast before any thread starts.
        if (!DensityUtil.isWeiboInstalled(context)) {
            Toast.makeText(context, "分享失败，未安装微博客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        showLaunchToast();

        // Parameters are built and shared on a new thread; the result comes back through
        // actionListener and handler.
        Runnable taskRunnable = new Runnable() {

            @Override
            public void run() {
                Platform.ShareParams sp = new Platform.ShareParams();
                prepareContent();
                // shareType 2 shares the image alone. Any other value shares a web page whose text
                // is the title followed directly by the link, so title "Hi" and link "L" give
                // "HiL".
                if (shareType == 2) {
                    sp.setShareType(Platform.SHARE_IMAGE);
                } else {
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setText(title + link);
                }

                if (imageUrl.startsWith("http")) {
                    sp.setImageUrl(imageUrl);
                    Logger.d("share2Weibo==>", "没有设置分享图片的url");
                } else {
                    Logger.d("share2Weibo==>", "before addGroupMembers bitmap path: " + imageUrl);
                    // A value that is neither http nor local, including the empty string, is
                    // replaced by the bitmap saved under a millisecond-timestamp name. An empty
                    // returned path ends the share with what=3, which shows the missing-data
                    // failure.
                    if (!isLocalPath(imageUrl)) {
                        imageUrl = DensityUtil.saveBitmap(System.currentTimeMillis() + "", bitmap);
                        Logger.d("share2Weibo==>", "addGroupMembers bitmap path: " + imageUrl);
                        if (StringUtils.isEmpty(imageUrl)) {
                            handler.sendEmptyMessage(3);
                            return;
                        }
                    }
                    sp.setImagePath(imageUrl);
                    Logger.d("share2Weibo==>", "设置了分享回调url图片");
                }

                Logger.d("share2Weibo", "mContent: " + sp.getText() + "\nmImageUrl: " + sp.getImageUrl());

                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);

                weibo.setPlatformActionListener(actionListener);
                weibo.share(sp);
            }
        };

        new Thread(taskRunnable).start();
    }

    /**
     * 分享链接到QQ
     */
    public void shareToQQ() {

        if (isShareInvalid()) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }


        showLaunchToast();
        Runnable taskRunnable = new Runnable() {

            @Override
            public void run() {
                Platform.ShareParams sp = new Platform.ShareParams();
                prepareContent();
                // Image-only shares (shareType 2) send no title, link or text.
                if (shareType != 2) {
                    sp.setTitle("" + title);
                    sp.setTitleUrl("" + link);
                    sp.setText("" + content);
                }

                // Image handling matches shareToWeibo: http URLs go by URL, local paths by path,
                // and anything else goes through a freshly saved bitmap file.
                if (imageUrl.startsWith("http")) {
                    sp.setImageUrl(imageUrl);
                    Logger.d("share2QQ==>", "没有设置分享图片的url===>mImageUrl: " + imageUrl);
                } else {
                    Logger.d("share2QQ==>", "before addGroupMembers bitmap path: " + imageUrl);
                    if (!isLocalPath(imageUrl)) {
                        imageUrl = DensityUtil.saveBitmap(System.currentTimeMillis() + "", bitmap);
                        Logger.d("share2QQ==>", "addGroupMembers bitmap path: " + imageUrl);
                        if (StringUtils.isEmpty(imageUrl)) {
                            handler.sendEmptyMessage(3);
                            return;
                        }
                    }
                    sp.setImagePath(imageUrl);
                    Logger.d("share2QQ==>", "设置了分享回调url图片===>mImagePath; " + imageUrl);
                }


                Platform qq = ShareSDK.getPlatform(QQ.NAME);

                qq.setPlatformActionListener(actionListener);
                Logger.d("share2QQ", "mTitle: " + sp.getTitle()
                        + "\nmContent: " + sp.getText()
                        + "\nmLink: " + sp.getTitleUrl()
                        + "\nmImage_Url: " + sp.getImageUrl()
                        + "\nmImage_Path: " + sp.getImagePath()
                        + "\nshareType: " + sp.getShareType());
                qq.share(sp);
            }
        };

        new Thread(taskRunnable).start();
    }

    /**
     * 分享链接到QQ空间
     */
    public void shareToQZone() {

        if (isShareInvalid()) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }


        showLaunchToast();
        Runnable taskRunnable = new Runnable() {

            @Override
            public void run() {
                Platform.ShareParams sp = new Platform.ShareParams();
                prepareContent();
                if (shareType != 2) {
                    sp.setTitle(title);
                    sp.setTitleUrl(link);
                    sp.setText(content);
                }

                // Same URL, path or saved-bitmap choice as the Weibo and QQ workers.
                if (imageUrl.startsWith("http")) {
                    sp.setImageUrl(imageUrl);
                    Logger.d("share2QZone==>", "没有设置分享图片的url===>mImageUrl: " + imageUrl);
                } else {
                    Logger.d("share2QZone==>", "before addGroupMembers bitmap path: " + imageUrl);
                    if (!isLocalPath(imageUrl)) {
                        imageUrl = DensityUtil.saveBitmap(System.currentTimeMillis() + "", bitmap);
                        Logger.d("share2QZone==>", "addGroupMembers bitmap path: " + imageUrl);
                        if (StringUtils.isEmpty(imageUrl)) {
                            handler.sendEmptyMessage(3);
                            return;
                        }
                    }

                    sp.setImagePath(imageUrl);
                    Logger.d("share2QZone==>", "设置了分享回调url图片");
                }

                // QZone also gets the app name as the site and the current host plus API version
                // as the site URL.
                sp.setSite(context.getResources().getString(R.string.app_name));
                sp.setSiteUrl(HostSwitcher.currentHost + HostSwitcher.apiVersion);

                Logger.d("share2Qzone", "mTitle: " + sp.getTitle()
                        + "\nmContent: " + sp.getText()
                        + "\nmLink: " + sp.getUrl()
                        + "\nmTitle: " + sp.getTitle()
                        + "\nmImageUrl: " + sp.getImageUrl());
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);

                qzone.setPlatformActionListener(actionListener);
                qzone.share(sp);
            }
        };

        new Thread(taskRunnable).start();
    }

    /**
     * 分享链接到微信好友
     */
    public void shareToWechat() {

        if (isShareInvalid()) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }

        showLaunchToast();
        Runnable taskRunnable = new Runnable() {
            @Override
            public void run() {
                Platform.ShareParams sp = new Platform.ShareParams();
                prepareContent();
                // Defaults are set first, and the shareType branches below may override the type,
                // title and text.
                sp.setText(content);
                sp.setUrl(link);
                sp.setTitle(title);
                // Branch order sets precedence: text (4) wins over image (2), mini-program mode
                // needs wxParams plus shareType 0, 1 or 3, and anything else is a web page. For
                // example, shareType 1 with wxParams set shares a mini program titled with the
                // wxParams title cut to 50 characters.
                if (shareType == 4) {//分享文字
                    sp.setShareType(Platform.SHARE_TEXT);
                    sp.setTitle(shareWord);
                    sp.setText(shareWord);
                } else if (shareType == 2) {
                    sp.setShareType(Platform.SHARE_IMAGE);
                } else if (wxParams != null && (shareType == 0 || shareType == 1 || shareType == 3)) {
                    sp.setWxUserName("" + wxParams.getWxUserName());
                    sp.setWxPath("" + wxParams.getWxPath());
                    sp.setShareType(11);
                    sp.setText("" + wxParams.getText());
                    sp.setTitle(truncate("" + wxParams.getTitle()));
                    sp.setWxMiniProgramType(wxParams.getShare_model());
                } else {
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                }

                if (imageUrl.startsWith("http")) {

                    // The wxParams image replaces imageUrl only for shareType 3, and only when
                    // imageUrl itself starts with http.
                    if (shareType == 3 && wxParams != null) {
                        sp.setImageUrl("" + wxParams.getImageUrl());
                    } else {

                        sp.setImageUrl("" + imageUrl);
                    }

                } else {
                    // WeChat takes image data rather than a file, so a missing bitmap falls back
                    // to the launcher icon. The decoded icon stays in the bitmap field for later
                    // shares, and only a failed decode ends the share with what=3.
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    }

                    if (bitmap == null) {
                        handler.sendEmptyMessage(3);
                        return;
                    }
                    sp.setImageData(bitmap);
                }
                Logger.d("share2Wechat", "mContent: " + sp.getText() + "\nmLink: "
                        + sp.getUrl() + "\nmTitle: " + sp.getTitle()
                        + "\nmImageUrl: " + sp.getImageUrl() + "\nShareType: " + sp.getShareType());
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(actionListener);
                wechat.share(sp);
            }
        };

        new Thread(taskRunnable).start();
    }

    /**
     * 分享链接到微信朋友圈
     */
    public void shareToWechatMoments() {

        if (isShareInvalid()) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }


        showLaunchToast();
        Runnable taskRunnable = new Runnable() {
            @Override
            public void run() {
                Platform.ShareParams sp = new Platform.ShareParams();
                prepareContent();
                // contentType 1 uses the content as the title; other types use the title.
                if (contentType == 1) {
                    sp.setTitle(content);
                } else {
                    sp.setTitle(title);
                }
                sp.setText(content);
                sp.setUrl(link);

                // Same precedence as WeChat friends, without a mini-program mode.
                if (shareType == 4) {//分享文字
                    sp.setShareType(Platform.SHARE_TEXT);
                    sp.setTitle(shareWord);
                    sp.setText(shareWord);
                } else if (shareType == 2) {
                    sp.setShareType(Platform.SHARE_IMAGE);
                } else {
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                }

                if (imageUrl.startsWith("http")) {
                    sp.setImageUrl(imageUrl);
                    Logger.d("share2WechatMoment==>", "没有设置分享图片的url");
                } else {
                    // Same launcher-icon fallback as shareToWechat.
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    }

                    if (bitmap == null) {
                        handler.sendEmptyMessage(3);
                        return;
                    }
                    sp.setImageData(bitmap);
                    Logger.d("share2WechatMoment==>", "设置了分享回调url图片");
                }

                Logger.d("share2WechatMoment", "mTitle: " + sp.getTitle()
                        + "\nmContent: " + sp.getText()
                        + "\nmLink: " + sp.getUrl()
                        + "\nmTitle: " + sp.getTitle()
                        + "\nmImageUrl: " + sp.getImageUrl());

                Platform wechatMoment = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMoment.setPlatformActionListener(actionListener);
                Logger.d("share2WechatMoments==>", "设置了分享回调url图片");
                wechatMoment.share(sp);

            }
        };

        new Thread(taskRunnable).start();
    }

    /**
     * 截断标题和内容，为空时使用默认值
     */
    private void prepareContent() {
        // Runs in each worker before the parameters are read, and rewrites the fields themselves.
        // Running it twice changes nothing more, because the values are already 50 characters or
        // less.
        if (!StringUtils.isEmpty(title)) {
            title = truncate(title);
        } else {
            title = "" + AppConstants.DEFAULT_SHARE_TITLE;
        }
        if (!StringUtils.isEmpty(content)) {
            content = truncate(content);
        } else {
            content = "";
        }
    }

    /**
     * Keeps the first 50 characters: a 120-character string keeps 50, and a string of 50 or fewer
     * comes back unchanged. Callers pass non-null text.
     */
    private String truncate(String mString) {
        if (mString.length() > 50) {
            return mString.substring(0, 50);
        }
        return mString;
    }

    /**
     * 删除分享的图片
     *
     * @param cashFile 文件
     */
    private void deleteFile(final String cashFile) {
        if (StringUtils.isEmpty(cashFile)) {
            return;
        }
        // Only paths containing AppConstants.SHARE_IMAGE_DIR are removed, so an image stored
        // elsewhere is left in place. Failures are printed and ignored.
        if (cashFile.contains(AppConstants.SHARE_IMAGE_DIR)) {
            try {
                File file = new File(cashFile);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * 弹出吐司提示
     */
    private void showLaunchToast() {
        // Shown right after validation, before the worker thread starts.
        Toast.makeText(context, context.getString(R.string.share_launch), Toast.LENGTH_SHORT).show();
    }

    /**
     * 分享的回调
     */
    Handler handler = new Handler(new Handler.Callback() {
        // The Handler is built without a Looper argument, so it binds to the Looper of the thread
        // that constructed ShareHelper, and messages from workers and SDK callbacks are handled
        // there. Codes: 0 failure, 1 success, 2 cancel, 3 missing image data.
        @Override
        public boolean handleMessage(Message msg) {
            // The share image is cleaned up on every outcome, before any branch runs.
            deleteFile(imageUrl);
            switch (msg.what) {
                case 0:
                    Toast.makeText(context, context.getString(R.string.share_failure), Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new ShareFailedEvent("分享失败"));
                    break;
                case 1:
                    Logger.d("SHARE_SUCCESS", "分享成功了");
                    final int platformCode = msg.arg1;
                    final int type = contentType;
                    // The local name shadows the field, so the field is read through
                    // ShareHelper.this; a null link becomes "".
                    final String link = StringUtils.isEmpty(ShareHelper.this.link) ? "" : ShareHelper.this.link;

                    // The bus event goes out before the server report, so listeners learn of the
                    // success even if reportShare fails.
                    MyApplication.getBus().post(new ShareSuccessEvent(platformCode));//通知 分享 成功.

                    request.reportShare(tid, platformCode, type, link, new ResponseCallback<SharePacketEntity>() {
                        @Override
                        public void onSuccess(SharePacketEntity response) {
                            handleShareResult(response);

                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                        }

                        // A failed report is only logged, so no success toast or red packet
                        // appears.
                        @Override
                        public void onError(Request request, Exception e, int errorType) {
                            Logger.d("share_request_error", "callback_faild");
                        }

                        public void handleShareResult(SharePacketEntity response) {
                            super.onSuccess(response);
                            if (MyApplication.getHasaffair() == 0)
                                Toast.makeText(context, context.getString(R.string.share_success), Toast.LENGTH_SHORT).show();
                            if (response.getRet() == 0) {
                                SharePacketEntity.DataEntity sharePacket = response.getData();
                                if (sharePacket != null) {
                                    // The red packet dialog appears only when the server returned
                                    // a packet id above 0 and the red packet feature is on.
                                    // contentType 0 targets a post and anything else targets PAI;
                                    // an empty tid gives target id 0.
                                    if (sharePacket.getPid() > 0 && DensityUtil.isFeatureEnabled(DensityUtil.FEATURE_RED_PACKET)) {
                                        SendPacketEntity.RedPacketTargetType redPacketTargetType = (type == 0) ? SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST : SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI;
                                        int tagetId = StringUtils.isEmpty(tid) ? 0 : Integer.parseInt(tid);
                                        ChatRedPacketEntity packetEntity = new ChatRedPacketEntity(redPacketTargetType, tagetId, sharePacket.getPid(), sharePacket.getStatus(), sharePacket.getText(), sharePacket.getMsg(), sharePacket.getUsername(), sharePacket.getAvatar(), sharePacket.getUid());
                                        ChatRedPacketDialog packetDialog = new ChatRedPacketDialog();
                                        packetDialog.show(fragmentManager, packetEntity);
                                    }
                                }
                            } else {
                                Logger.d("share_request_error", "callback_faild: " + response.getText());
                            }
                        }
                    });
                    break;
                case 2:

                    Toast.makeText(context, context.getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new ShareFailedEvent("取消分享"));
                    break;
                case 3:
                    String failText = context.getString(R.string.share_failure_data_null);
                    Toast.makeText(context, failText, Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new ShareFailedEvent(failText));
                    break;
            }
            // Returning false lets Handler.handleMessage run after this callback, which does
            // nothing for a plain Handler.
            return false;
        }
    });

    /**
     * Unlike the constructor, this leaves shareType unchanged. isShareInvalid accepts any share
     * once shareWord is non-empty, but the WeChat text branch still needs shareType 4.
     */
    public void setShareWord(String shareWord) {
        this.shareWord = shareWord;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * 2 shares only the image and 4 shares text; 0, 1 or 3 allow a WeChat mini program when
     * wxParams is set. Other values share a web page.
     */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setWxParams(WxParams wxParams) {
        this.wxParams = wxParams;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Parsed with AtUserUtil as in the constructor, but without the default-content fallback. A
     * blank value is later handled by isShareInvalid and prepareContent.
     */
    public void setContent(String content) {
        this.content = AtUserUtil.parse(content);
    }

    /**
     * A non-empty value not starting with http is refused by isShareInvalid unless setBitmap was
     * also called, even for a /storage/ path.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * Needed for any non-http imageUrl. The WeChat workers replace a null bitmap with the launcher
     * icon.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
