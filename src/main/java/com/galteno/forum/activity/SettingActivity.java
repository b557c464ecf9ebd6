/*
 * Settings screen where each row opens another settings or info activity, sends the user to login
 * when an account is needed, or runs an action in place: clearing caches, deleting all chat
 * conversations, logging out, switching night mode or checking for a new version. initViewsAndData
 * binds the views with ButterKnife, builds the two progress dialogs, and wires the listeners
 * through initViews and setListeners. Most rows go through the shared onClick switch on the view
 * id, while a few use their own anonymous listeners. Cache clearing runs on a worker thread and
 * reports back through the handler, which processes its messages on the main thread. The version
 * check shows a progress dialog around the request and may show an update dialog afterwards.
 */
package com.galteno.forum.activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.squareup.okhttp.Request;
import com.wangjing.androidwebview.CustomWebview;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.Logger;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest3;
import com.galteno.forum.activity.Forum.ForumPublishActivity;
import com.galteno.forum.activity.My.SetPrivateInfoActivity;
import com.galteno.forum.activity.Setting.ManagerAccountActivity;
import com.galteno.forum.activity.Setting.SettingAccountActivity;
import com.galteno.forum.activity.Setting.SettingAppFontSizeActivity;
import com.galteno.forum.activity.Setting.SettingEMChatActivity;
import com.galteno.forum.activity.Setting.SettingNotificationActivity;
import com.galteno.forum.activity.Setting.SettingRewardActivity;
import com.galteno.forum.activity.Setting.SettingVideoActivity;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.NightModeEvent;
import com.galteno.forum.entity.CheckVersionEntity;
import com.galteno.forum.util.AccountManager;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.FileUtil2;
import com.galteno.forum.util.SignatureUtil;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.CustomDialog;
import com.galteno.forum.wedgit.ToggleButton;

import java.io.File;
import java.util.Map;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SettingActivity";
    /**
     * Worker started by confirmClearCache; a new thread replaces this reference on every confirmed
     * clear.
     */
    Thread cacheThread;
    /**
     * Builder for the public-key dialog, rebuilt on each tap of the title in debug mode.
     */
    AlertDialog.Builder dialogBuilder;
    @BindView(R.id.tv_setting_login_or_logout)
    TextView tv_setting_login_or_logout;
    @BindView(R.id.rl_setting_login_or_logout)
    RelativeLayout rl_setting_login_or_logout;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.setting_message)
    RelativeLayout setting_message;
    @BindView(R.id.setting_notification)
    RelativeLayout setting_notification;
    @BindView(R.id.setting_read_history)
    RelativeLayout setting_read_history;
    @BindView(R.id.setting_clear_cache)
    RelativeLayout setting_clear_cache;
    @BindView(R.id.setting_app_info)
    RelativeLayout setting_app_info;
    @BindView(R.id.setting_feed_back)
    RelativeLayout setting_feed_back;
    /**
     * Hidden in initViews; handler message 0 writes the cache size text into it.
     */
    @BindView(R.id.setting_cache_num)
    TextView setting_cache_num;

    @BindView(R.id.rl_setting_reward)
    RelativeLayout rl_setting_reward;

    @BindView(R.id.rl_setting_video)
    RelativeLayout rl_setting_video;

    @BindView(R.id.setting_font)
    RelativeLayout setting_font;

    @BindView(R.id.setting_update)
    RelativeLayout setting_update;
    @BindView(R.id.setting_clear_chat)
    RelativeLayout setting_clear_chat;
    @BindView(R.id.rl_setting_private)
    RelativeLayout rl_setting_private;
    @BindView(R.id.rl_setting_account)
    RelativeLayout rl_setting_account;
    @BindView(R.id.rl_manage_account)
    RelativeLayout rl_manager_account;

    @BindView(R.id.tb_night)
    ToggleButton tb_night;

    @BindView(R.id.tv_setting)
    TextView tv_setting;

    /**
     * Created in initViewsAndData and shown while caches are cleared; handler message 1 dismisses
     * it. Both uses dereference it directly, so it must exist before any click.
     */
    private ProgressDialog deleteProgressDialog;
    /**
     * Created on the first version check and reused by later checks from this screen.
     */
    private ApiRequest3<CheckVersionEntity> versionRequest;
    /**
     * Rebuilt each time a check returns ret 0 while showDialog is set.
     */
    private android.app.AlertDialog.Builder updateDialogBuilder;
    /**
     * Created in initViewsAndData; the request's onBefore callback recreates it if it is null.
     */
    private ProgressDialog checkUpdateDialog;

    /**
     * Built with no Looper argument, so it is bound to the thread that creates the activity, the
     * main thread. The cache worker posts here to get back onto that thread before touching views
     * or dialogs.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Expects a Bundle holding a "size" string and shows it as the cache size text.
                case 0:
                    Bundle b = msg.getData();
                    final String size = b.getString("size");
                    setting_cache_num.setText(size);
                    break;
                // Sent by the cache worker. The isShowing check makes this harmless if the dialog
                // is already closed.
                case 1:
                    if (deleteProgressDialog.isShowing()) {
                        deleteProgressDialog.dismiss();
                    }
                    break;
            }
        }
    };
    private int isJoinMeet;

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Defaults to 0 when the launching intent carries no such extra.
        isJoinMeet = getIntent().getIntExtra("IS_JOIN_MEET", 0);
        initViews();
        setSignatureInfoListener();
        // Both progress dialogs are created here, before any click can reach the cache clear or
        // the version check.
        deleteProgressDialog = new ProgressDialog(this);
        deleteProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        deleteProgressDialog.setMessage("正在删除...");
        checkUpdateDialog = new ProgressDialog(this);
        checkUpdateDialog.setMessage(getString(R.string.check_update));
        //奖励计划开启时，设置显示该option
        if (AppSettingManager.getInstance().getOpenReward() == 1) {
            rl_setting_reward.setVisibility(View.VISIBLE);
        } else {
            rl_setting_reward.setVisibility(View.GONE);
        }
        // The manage-account row only appears for a signed-in user. Its onClick case does no login
        // check of its own.
        if (UserSession.getInstance().isLogin()) {
            rl_manager_account.setVisibility(View.VISIBLE);
        } else {
            rl_manager_account.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initPreOnCreate() {

    }

    /**
     * 初始化标题栏、登录状态文字和夜间模式开关
     */
    private void initViews() {
        rl_setting_login_or_logout.setOnClickListener(this);
        setSupportActionBar(toolbar);
        // Zeroes the toolbar's start and end content insets so the custom title layout reaches
        // both edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setting_cache_num.setVisibility(View.GONE);
        if (UserSession.getInstance().isLogin()) {
            tv_setting_login_or_logout.setText("退出当前帐号");
        } else {
            tv_setting_login_or_logout.setText("登录");
        }
        // Restores the stored night-mode state. The key must match the one the toggle listener in
        // setListeners writes.
        tb_night.setToggle(SpUtils.getInstance().getBoolean("isShowNight", false), false);
        setListeners();
    }

    /**
     * 设置各选项的点击监听
     */
    private void setListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setting_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SettingAppFontSizeActivity.class);
                startActivity(intent);
            }
        });
        setting_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true allows the update dialog to appear when a newer version is found.
                checkVersion(true);
            }
        });
        setting_clear_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-out user goes through goToLogin, which also closes this screen, instead
                // of seeing the confirmation.
                if (UserSession.getInstance().isLogin()) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SettingActivity.this);
                    builder.setMessage("将清空所有聊天记录");
                    builder.setPositiveButton("清空", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Walks every conversation the chat client returns. The true argument
                            // asks the SDK to delete each conversation's stored messages as well.
                            Map<String, EMConversation> map = EMClient.getInstance().chatManager().getAllConversations();
                            for (EMConversation chat : map.values()) {
                                EMClient.getInstance().chatManager().deleteConversation(chat.conversationId(), true);
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    // Not cancelable, so the dialog closes only through its two buttons.
                    builder.setCancelable(false);
                    builder.create().show();
                } else {
                    goToLogin();
                }
            }
        });
        // These rows share the activity's onClick, which dispatches on the view id.
        setting_app_info.setOnClickListener(this);
        setting_clear_cache.setOnClickListener(this);
        setting_feed_back.setOnClickListener(this);
        setting_read_history.setOnClickListener(this);
        setting_notification.setOnClickListener(this);
        setting_message.setOnClickListener(this);
        rl_setting_reward.setOnClickListener(this);
        rl_setting_video.setOnClickListener(this);
        rl_setting_private.setOnClickListener(this);
        rl_setting_account.setOnClickListener(this);
        rl_manager_account.setOnClickListener(this);
        tb_night.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                // The preference is written before the transition runs and before the event is
                // posted, so subscribers that read it see the new value.
                SpUtils.getInstance().putBoolean("isShowNight", on);
                if (on) {
                    showNightModeTransition();
                } else {
                    showDayModeTransition();
                }
                MyApplication.getBus().post(new NightModeEvent());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 调试模式下点击标题显示签名公钥信息
     */
    private void setSignatureInfoListener() {
        Logger.d("setQfAdapters", "setData了了了了了了");
        Logger.d("setData", "setData了了了了了了");
        tv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title opens the public-key dialog only in WebView debug mode, and only when
                // a non-empty signature comes back.
                if (MyApplication.isWebViewDebug()) {
                    final String signature = SignatureUtil.getSignature(context);
                    if (!TextUtils.isEmpty(signature)) {
                        dialogBuilder = new AlertDialog.Builder(context);
                        dialogBuilder.setTitle("公钥信息");
                        dialogBuilder.setMessage("" + signature);
                        dialogBuilder.setPositiveButton("复制", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clipboard failures are printed, and the dialog still closes
                                // afterwards.
                                try {
                                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData mClipData = ClipData.newPlainText("SignLabel", "" + signature);
                                    cm.setPrimaryClip(mClipData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        });
                        dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                di.dismiss();
                            }
                        });
                        dialogBuilder.setCancelable(true);
                        dialogBuilder.create().show();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case matches a row id registered in setListeners; any other id falls through and
        // nothing happens.
        switch (v.getId()) {
            case R.id.rl_setting_login_or_logout:
                // Logging out asks for confirmation first; a signed-out user goes through
                // goToLogin, which finishes this screen.
                if (UserSession.getInstance().isLogin()) {
                    final CustomDialog dialog = new CustomDialog(this);
                    dialog.showTwoButtons("确定要退出登录吗？", "确定", "取消");
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logout();
                            dialog.dismiss();
                        }
                    });
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    goToLogin();
                }
                break;
            case R.id.setting_app_info:
                Intent appInfo = new Intent(this, AboutUsActivity.class);
                startActivity(appInfo);
                break;
            case R.id.setting_feed_back:
                // Feedback needs a signed-in user and stored settings with a default feedback
                // forum id and name. If either is missing, the case returns before building the
                // publish intent.
                if (!UserSession.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }
                if (AppSettingManager.getInstance().loadSettings() == null ||
                        StringUtils.isEmpty(AppSettingManager.getInstance().getDefaultFeedbackFid() + "") || StringUtils.isEmpty(AppSettingManager.getInstance().getDefaultFeedbackFname())) {
                    Toast.makeText(this, "意见反馈失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Opens the forum publish screen with the feedback forum id and name passed as
                    // strings. Failures while starting it are printed and ignored.
                    Intent feedIntent = new Intent(context, ForumPublishActivity.class);
                    feedIntent.putExtra("fid", AppSettingManager.getInstance().getDefaultFeedbackFid() + "");
                    feedIntent.putExtra("fname", AppSettingManager.getInstance().getDefaultFeedbackFname() + "");
                    context.startActivity(feedIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.setting_clear_cache:
                confirmClearCache();
                break;
            case R.id.setting_message:
                // The message, privacy, reward and account rows send a signed-out user to login
                // but, unlike goToLogin, leave this screen open underneath.
                if (UserSession.getInstance().isLogin()) {
                    Intent messageintent = new Intent(this, SettingEMChatActivity.class);
                    startActivity(messageintent);
                } else {
                    Intent messageintent = new Intent(this, LoginActivity.class);
                    startActivity(messageintent);
                }
                break;
            case R.id.setting_read_history:
                Intent read = new Intent(this, ViewHistoryActivity.class);
                startActivity(read);
                break;
            case R.id.setting_notification:
                Intent notification = new Intent(this, SettingNotificationActivity.class);
                startActivity(notification);
                break;
            case R.id.rl_setting_private:
                if (UserSession.getInstance().isLogin()) {
                    startActivity(new Intent(context, SetPrivateInfoActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.rl_setting_reward:
                if (UserSession.getInstance().isLogin()) {
                    startActivity(new Intent(context, SettingRewardActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.rl_setting_video:
                startActivity(new Intent(context, SettingVideoActivity.class));
                break;
            case R.id.rl_setting_account:
                if (UserSession.getInstance().isLogin()) {
                    startActivity(new Intent(context, SettingAccountActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.rl_manage_account:
                // No login check is done here; the row is visible only to a signed-in user, as set
                // in initViewsAndData.
                startActivity(new Intent(context, ManagerAccountActivity.class));
                break;
        }
    }

    /**
     * 确认后清除缓存
     */
    private void confirmClearCache() {
        // Clearing happens in two steps. The confirm button shows the spinner and clears the web
        // view cache on the main thread, then a worker clears the image pipeline caches and the
        // cache folders.
        final CustomDialog dialog = new CustomDialog(this);
        dialog.showTwoButtons("确定要清除缓存？", "确定", "取消");
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteProgressDialog.show();
                // A fresh CustomWebview is created only to call clearCache, on the main thread,
                // before the worker starts.
                new CustomWebview(context).clearCache(true);
                cacheThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ImagePipeline imagePipeline = Fresco.getImagePipeline();
                        imagePipeline.clearMemoryCaches();
                        imagePipeline.clearDiskCaches();
                        imagePipeline.clearCaches();
                        // Image pipeline folder on external storage, named after the package. Only
                        // the files inside it are removed.
                        File imageCacheFolder = new File(Environment.getExternalStorageDirectory() + "/" + getPackageName(), "imagepipeline_cache");
                        deleteFilesRecursively(imageCacheFolder);

                        // Clears the app's internal cache directory, then removes the image and
                        // video cache paths defined in AppConstants.
                        FileUtil2.clearDirectory(context.getCacheDir().getPath());
                        FileUtil2.deleteFile(new File(AppConstants.imageCachePath));
                        FileUtil2.deleteFile(new File(AppConstants.videoCachePath));
                        // The spinner is closed one second after the work ends, through handler
                        // message 1 on the main thread, so this worker never touches the dialog
                        // itself.
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                });
                cacheThread.start();
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * 递归删除imagePipeline_cache下文件
     */
    private void deleteFilesRecursively(File file) {
        // listFiles returns null for a missing path or a non-directory, and the method then does
        // nothing. Each file deletion is logged with its result. Subdirectories are walked
        // recursively, but the folders themselves are not deleted.
        File[] allFiles = file.listFiles();

        if (allFiles != null) {
            for (int i = 0; i < allFiles.length; i++) {
                if (allFiles[i].isDirectory()) {
                    // 递归调用
                    deleteFilesRecursively(allFiles[i]);
                } else {
                    boolean isSuccess = allFiles[i].delete();
                    Logger.log("isSuccess", "isSuccess:" + isSuccess);

                }

            }
        }

    }

    private void goToLogin() {
        // Unlike the direct login intents in onClick, this also finishes the settings screen.
        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Only a successful logout closes this screen; a failure shows a toast and keeps it open.
        AccountManager.logout(new AccountManager.LogoutCallback() {
            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(context, "退出登录失败……", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the application event bus once it is destroyed.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back finishes the screen directly, without calling the superclass handler.
        finish();
    }

    private void checkVersion(boolean showDialog) {
        // Created lazily, so one request object serves every check made from this screen.
        if (versionRequest == null) {
            versionRequest = new ApiRequest3<>();
        }
        // Sends the fixed "400" argument, the versionName string resource and the installed
        // version code. The callbacks below drive the progress dialog and the result handling.
        versionRequest.checkVersion("400", DensityUtil.getString(R.string.versionName), getVersionCode(), new ResponseCallback<CheckVersionEntity>() {
            @Override
            public void onSuccess(CheckVersionEntity response) {
                handleVersion(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Shows the progress dialog when the request starts, recreating it if it is null.
                // Errors from creating or showing it are printed and ignored.
                try {
                    if (checkUpdateDialog == null) {
                        checkUpdateDialog = new ProgressDialog(SettingActivity.this);
                        checkUpdateDialog.setMessage(context.getString(R.string.check_update));
                    }
                    checkUpdateDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int what) {
                // Both onError and onAfter close the dialog; the isShowing check lets either one
                // run after the other without harm.
                if (checkUpdateDialog != null && checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (checkUpdateDialog != null && checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }
            }

            // Called from onSuccess. It closes the progress dialog before acting on the result
            // code.
            public void handleVersion(final CheckVersionEntity entity) {
                super.onSuccess(entity);
                if (checkUpdateDialog != null && checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }
                // With ret 0 and showDialog set, a non-cancelable dialog shows the server's
                // content text. A ret other than 0 or 10001 produces no feedback at all.
                if (entity.getRet() == 0) {
                    if (showDialog) {
                        updateDialogBuilder = new android.app.AlertDialog.Builder(SettingActivity.this);
                        updateDialogBuilder.setTitle("发现新版本");
                        updateDialogBuilder.setMessage("" + entity.getData().getContent());
                        updateDialogBuilder.setPositiveButton("去更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Opens the returned URL with ACTION_VIEW only if some
                                    // activity can handle it. Parse or launch failures are
                                    // printed, and the dialog closes either way.
                                    Uri uri = Uri.parse("" +entity.getData().getUrl());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null);
                        updateDialogBuilder.setCancelable(false);
                        updateDialogBuilder.create().show();
                    }
                } else if (entity.getRet() == 10001) {
                    // For ret 10001, the server's text is shown as a toast.
                    Toast.makeText(context, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private String getVersionCode() {
        // Returns the installed versionCode as a string. If the package lookup throws
        // NameNotFoundException, it falls back to the versionCode string resource.
        String versionCode = "0";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = DensityUtil.getString(R.string.versionCode) + "";
        }
        return versionCode;
    }

}
