/*
 * Runs the account security screen: the bound phone or email, payment-password entry, shipping
 * addresses, certification centers, and binding or unbinding of QQ, WeChat and Weibo. Setup binds
 * the views, hides rows that configuration turns off, registers on the application bus, asks the
 * server for bind status and sets the texts; onResume then reads the session user to show the
 * masked contact. A bind runs either as a web page whose result comes back as a ThirdLoginEvent,
 * or as a native RefreshTask that posts a Bundle to ThirdLoginHandler, and both routes end in
 * bindThirdAccount with action 0. The qqBound, wxBound and weiboBound flags (0 or 1) are the state
 * that decides each click branch and the state buttons fall back to after a failed request.
 */
package com.galteno.forum.activity.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.AccountApiClient;
import com.galteno.forum.activity.My.AuthApplyListActivity;
import com.galteno.forum.activity.My.BindPhoneActivity;
import com.galteno.forum.activity.My.VerifyBindPhoneActivity;
import com.galteno.forum.activity.My.wallet.MyShippingAddressActivity;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.account.thirdlogin.ThirdLoginEvent;
import com.galteno.forum.entity.BaseResultEntity;
import com.galteno.forum.entity.home.BaseSettingDataEntity;
import com.galteno.forum.entity.wallet.BindThirdEntity;
import com.galteno.forum.util.AccountType;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.RefreshTask;
import com.galteno.forum.wedgit.ConfirmDialog2;
import com.galteno.forum.wedgit.CustomDialog;

import java.lang.ref.WeakReference;

/**
 * One onClick serves every row: setClickListeners registers this activity on each layout, and
 * onClick dispatches on the view id.
 */
public class SettingAccountActivity extends BaseActivity implements View.OnClickListener {
    /*通用*/
    private Toolbar toolbar;
    /*安全中心面板*/
    private LinearLayout changePasswordLayout, bindMobileLayout, bindQqLayout, bindWxLayout, bindWeiboLayout,
            settingPayLayout, findPayLayout, manageAddressLayout, personAuthLayout, companyAuthLayout, payLayout;
    /*手机、各种绑定按钮*/
    private TextView mobileText, settingPayText, bindMobileText, bindQqText, bindWxText, bindWeiboText, changeMobileText, bindPhoneText;
    /*绑定线*/
    private View qqLine, weiboLine;
    /*绑定状态*/
    private int qqBound, wxBound, weiboBound;
    /*自定义对话框*/
    private CustomDialog confirmDialog;
    /*通用其它*/
    private UserDataEntity userData;
    /*登陆工具*/
    private RefreshTask thirdPartyAuth;
    /*账号中心第三方登录*/
    private ThirdLoginHandler thirdLoginHandler = new ThirdLoginHandler(this);
    /*自定义的确认弹框*/
    private ConfirmDialog2 tipDialog;
    /*实例化获取绑定状态请求链接*/
    private AccountApiClient<BindThirdEntity> bindThirdRequest;
    /*实例化绑定请求链接*/
    private AccountApiClient<BaseResultEntity> bindRequest;
    /*登录类型，是手机号码登录还是邮箱登录*/
    private int loginType = 0;

    /**
     * 初始化预先就需要准备的一些数据
     */
    @Override
    protected void initPreOnCreate() {

    }

    /**
     * 初始化View和数据
     */
    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        // The layout must be set before bindViews, because findViewById looks up views in the
        // content view.
        setContentView(R.layout.activity_set_account);
        setSlidrCanBack();
        // A loginType of 0 selects phone wording and checks, and 1 selects email; updateTexts
        // treats any non-zero value as email.
        loginType = AccountType.getType();
        // The guard prevents registering twice. onDestroy unregisters, and while registered,
        // onEvent receives ThirdLoginEvent from this bus.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        // bindViews must run first, because the toolbar call and the three setup methods below
        // dereference the fields it fills.
        bindViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        updateVisibility();
        setClickListeners();
        // The bind status arrives later through a callback, so the buttons keep their layout text
        // until the response repaints them.
        loadBindState();
        updateTexts();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        changePasswordLayout = (LinearLayout) findViewById(R.id.ll_change_password);
        bindMobileLayout = (LinearLayout) findViewById(R.id.ll_bind_mobile);
        bindQqLayout = (LinearLayout) findViewById(R.id.ll_bind_qq);
        bindWxLayout = (LinearLayout) findViewById(R.id.ll_bind_wx);
        bindWeiboLayout = (LinearLayout) findViewById(R.id.ll_bind_weibo);
        settingPayLayout = (LinearLayout) findViewById(R.id.ll_setting_pay);
        findPayLayout = (LinearLayout) findViewById(R.id.ll_find_pay);
        manageAddressLayout = (LinearLayout) findViewById(R.id.ll_manage_address);
        personAuthLayout = (LinearLayout) findViewById(R.id.ll_person_auth_center);
        companyAuthLayout = (LinearLayout) findViewById(R.id.ll_company_auth_center);
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);
        mobileText = (TextView) findViewById(R.id.tv_mobile);
        settingPayText = (TextView) findViewById(R.id.tv_setting_pay);
        bindMobileText = (TextView) findViewById(R.id.tv_bind_mobile);
        bindQqText = (TextView) findViewById(R.id.tv_bind_qq);
        bindWxText = (TextView) findViewById(R.id.tv_bind_wx);
        bindWeiboText = (TextView) findViewById(R.id.tv_bind_weibo);
        changeMobileText = (TextView) findViewById(R.id.tv_change_mobile);
        bindPhoneText = (TextView) findViewById(R.id.tv_bind_phone);
        qqLine = findViewById(R.id.line_qq);
        weiboLine = findViewById(R.id.line_weibo);
    }

    /**
     * 控制各个按钮的可见性
     */
    private void updateVisibility() {
        // When no settings are stored, the pay row keeps its layout visibility; otherwise only
        // open_pay == 1 shows it.
        BaseSettingDataEntity settings = AppSettingManager.getInstance().loadSettings();
        if (settings != null) {
            if (settings.getOpen_pay() != 1) {
                payLayout.setVisibility(View.GONE);
            } else {
                payLayout.setVisibility(View.VISIBLE);
            }
        }
        // The feature switches are string resources compared with the literal "false"; any other
        // value leaves the row visible.
        if (getString(R.string.has_qq).equals("false")) {
            bindQqLayout.setVisibility(View.GONE);
            qqLine.setVisibility(View.GONE);
        }
        if (getString(R.string.has_weixin).equals("false")) {
            bindWxLayout.setVisibility(View.GONE);
            weiboLine.setVisibility(View.GONE);
        }
        if (getString(R.string.has_weibo).equals("false")) {
            bindWeiboLayout.setVisibility(View.GONE);
            weiboLine.setVisibility(View.GONE);
        }
    }

    /**
     * 更新文字
     */
    private void updateTexts() {
        if (loginType == 0) {
            bindPhoneText.setText("绑定手机");
            changeMobileText.setText(String.format("更换%s", getString(R.string.verify_phone)));
        } else {
            bindPhoneText.setText(String.format("绑定%s", getString(R.string.verify_mail)));
            changeMobileText.setText(String.format("更换%s", getString(R.string.verify_mail)));
        }
    }

    /**
     * 设置点击事件
     */
    private void setClickListeners() {
        changePasswordLayout.setOnClickListener(this);
        bindMobileLayout.setOnClickListener(this);
        bindQqLayout.setOnClickListener(this);
        bindWxLayout.setOnClickListener(this);
        bindWeiboLayout.setOnClickListener(this);
        settingPayLayout.setOnClickListener(this);
        findPayLayout.setOnClickListener(this);
        manageAddressLayout.setOnClickListener(this);
        personAuthLayout.setOnClickListener(this);
        companyAuthLayout.setOnClickListener(this);
        payLayout.setOnClickListener(this);
    }

    /**
     * 加载绑定状态
     */
    private void loadBindState() {
        // loadingView comes from the base class and is null-checked before every use in this
        // method.
        if (loadingView != null) {
            loadingView.showLoading();
        }
        // The client is created lazily and reused by every retry that the failed view triggers.
        if (bindThirdRequest == null) {
            bindThirdRequest = new AccountApiClient<>();
        }
        bindThirdRequest.request(new ResponseCallback<BindThirdEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // On a network error, a failed state is shown whose click calls loadBindState
                // again, so the user can retry any number of times.
                if (loadingView != null) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadBindState();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(BindThirdEntity data) {
                super.onSuccess(data);
                // A ret of 0 means success; any other value shows the failed view with that code
                // and the same retry.
                if (data.getRet() == 0) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if (data.getData() != null) {
                        BindThirdEntity.BindThirdData bindThirdData = data.getData();
                        // A flag is set only when the server reports the account bound and the
                        // platform resource is exactly "true". This path never resets a flag to 0.
                        // For example, if the server reports QQ bound but has_qq is "false",
                        // qqBound stays 0 and the QQ row stays hidden.
                        if (bindThirdData.getIs_bind_qq() == 1 && getString(R.string.has_qq).equals("true")) {
                            qqBound = 1;
                            setBindButtonState(bindQqText, 2);
                        }
                        if (bindThirdData.getIs_bind_wx() == 1 && getString(R.string.has_weixin).equals("true")) {
                            wxBound = 1;
                            setBindButtonState(bindWxText, 2);
                        }
                        if (bindThirdData.getIs_bind_wb() == 1 && getString(R.string.has_weibo).equals("true")) {
                            weiboBound = 1;
                            setBindButtonState(bindWeiboText, 2);
                        }
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.showFailed(false, data.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadBindState();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 按钮点击事件
     *
     * @param view View
     */
    @Override
    public void onClick(View view) {
        // Rapid repeat taps return early here, so a double tap cannot open two screens or start
        // two auth tasks.
        if (DensityUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            /**
             * 修改密码
             */
            case R.id.ll_change_password:
                startActivity(new Intent(context, ChangePasswordActivity.class));
                break;
            /**
             * 绑定手机
             */
            case R.id.ll_bind_mobile:
                // userData is filled in onResume from UserSession; while it is null, every action
                // that needs the contact shows a toast instead.
                if (userData == null) {
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no contact for the current login type the bind screen opens; otherwise the
                // verify screen opens to change the existing one.
                if ((loginType == 0 && TextUtils.isEmpty(userData.getPhone()))
                        || (loginType == 1 && TextUtils.isEmpty(userData.getEmail()))) {
                    startActivity(new Intent(context, BindPhoneActivity.class));
                } else {
                    startActivity(new Intent(context, VerifyBindPhoneActivity.class));
                }
                break;
            /**
             * 绑定QQ
             */
            case R.id.ll_bind_qq:
                // A flag of 0 starts a bind; a flag of 1 leads to the unbind confirmation.
                if (qqBound == 0) {
                    //获取当前app是绑定的QQ还是QQwebview
                    if (getString(R.string.qq_web).equals("true")) {
                        String url = getString(R.string.qq_web_url);
                        Bundle bundle = new Bundle();
                        bundle.putString("CAMERA_USE_MODE", "from_acc_set");
                        AdRouter.openDirect(SettingAccountActivity.this, url, bundle);
                    } else {
                        // The handler is set before start so the auth result reaches
                        // ThirdLoginHandler. The task is kept in a field so onDestroy can cancel
                        // it.
                        thirdPartyAuth = new RefreshTask(QQ.NAME, context, false, this);
                        thirdPartyAuth.setHandler(thirdLoginHandler);
                        thirdPartyAuth.start();
                    }
                } else {
                    // One dialog is shared by the three platforms and created once. Its button
                    // listeners are reassigned on every show, so OK always acts on the platform
                    // just tapped.
                    if (tipDialog == null) {
                        tipDialog = new ConfirmDialog2(context);
                    }
                    if (userData == null) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // This guard stops the removal of the last login route. With no phone and a
                    // flag sum of 1, this account is the only bound third party, so the user is
                    // sent to bind a phone instead. For example, qqBound=1, wxBound=0,
                    // weiboBound=0 and an empty phone gives 1, and the redirect shows. The check
                    // uses the phone even when loginType is 1.
                    if (TextUtils.isEmpty(userData.getPhone()) && (qqBound + weiboBound + wxBound == 1)) {
                        tipDialog.showInfo("解绑账号", "解绑后，你将不能再用QQ登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                        tipDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tipDialog.dismiss();
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }
                        });
                        tipDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tipDialog.dismiss();
                            }
                        });
                        return;
                    }
                    tipDialog.showInfo("解绑账号", "解绑后，你将不能再用QQ登录这个账号哦~要继续解绑吗？", "确定", "取消");
                    tipDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipDialog.dismiss();
                            // State 3 disables the button with "解绑中" before the request, so it
                            // cannot be tapped again. Both callbacks of bindThirdAccount repaint
                            // it.
                            setBindButtonState(bindQqText, 3);
                            // Type 1 is QQ and action 1 is unbind; an unbind sends empty id and
                            // nickname values.
                            bindThirdAccount(1, 1, "", "", "");
                        }
                    });
                    tipDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipDialog.dismiss();
                        }
                    });
                }
                break;
            /**
             * 绑定微信
             */
            case R.id.ll_bind_wx:
                if (wxBound == 0) {
                    //获取当前app是绑定的微信还是微信webview
                    if (getString(R.string.weixin_web).equals("true")) {
                        String url = getString(R.string.weixin_web_url);
                        Bundle bundle = new Bundle();
                        bundle.putString("CAMERA_USE_MODE", "from_acc_set");
                        AdRouter.openDirect(SettingAccountActivity.this, url, bundle);
                    } else {
                        // The native WeChat route requires the client to be installed; without it
                        // a toast is shown and no auth task starts.
                        if (!DensityUtil.isWxAvailable(context)) {
                            Toast.makeText(context, "" + getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        thirdPartyAuth = new RefreshTask(Wechat.NAME, context, false, this);
                        thirdPartyAuth.setHandler(thirdLoginHandler);
                        thirdPartyAuth.start();
                    }
                } else {
                    if (tipDialog == null) {
                        tipDialog = new ConfirmDialog2(context);
                    }
                    if (userData == null) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(userData.getPhone()) && (qqBound + weiboBound + wxBound == 1)) {
                        tipDialog.showInfo("解绑账号", "解绑后，你将不能再用微信号登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                        tipDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tipDialog.dismiss();
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }
                        });
                        tipDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tipDialog.dismiss();
                            }
                        });
                        return;
                    }
                    tipDialog.showInfo("解绑账号", "解绑后，你将不能再用微信号登录这个账号哦~要继续解绑吗？", "确定", "取消");
                    tipDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipDialog.dismiss();
                            setBindButtonState(bindWxText, 3);
                            // Type 2 is WeChat, with action 1 to unbind.
                            bindThirdAccount(2, 1, "", "", "");
                        }
                    });
                    tipDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipDialog.dismiss();
                        }
                    });
                }
                break;
            /**
             * 绑定微博
             */
            case R.id.ll_bind_weibo:
                if (weiboBound == 0) {
                    //获取当前app是绑定的微博还是微博webview
                    if (getString(R.string.weibo_web).equals("true")) {
                        String url = getString(R.string.weibo_web_url);
                        Bundle bundle = new Bundle();
                        bundle.putString("CAMERA_USE_MODE", "from_acc_set");
                        AdRouter.openDirect(SettingAccountActivity.this, url, bundle);
                    } else {
                        thirdPartyAuth = new RefreshTask(SinaWeibo.NAME, context, false, this);
                        thirdPartyAuth.setHandler(thirdLoginHandler);
                        thirdPartyAuth.start();
                    }
                } else {
                    if (tipDialog == null) {
                        tipDialog = new ConfirmDialog2(context);
                    }
                    if (userData == null) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(userData.getPhone()) && (qqBound + weiboBound + wxBound == 1)) {
                        tipDialog.showInfo("解绑账号", "解绑后，你将不能再用微博登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                        tipDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tipDialog.dismiss();
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }
                        });
                        tipDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tipDialog.dismiss();
                            }
                        });
                        return;
                    }
                    tipDialog.showInfo("解绑账号", "解绑后，你将不能再用微博登录这个账号哦~要继续解绑吗？", "确定", "取消");
                    tipDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipDialog.dismiss();
                            setBindButtonState(bindWeiboText, 3);
                            // Type 3 is Weibo, with action 1 to unbind.
                            bindThirdAccount(3, 1, "", "", "");
                        }
                    });
                    tipDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipDialog.dismiss();
                        }
                    });
                }
                break;
            /**
             * 设置支付密码
             */
            case R.id.ll_setting_pay:
            // Setting and recovering the pay password share one branch. Both open
            // SetPayPasswordActivity only when the contact for the current login type is bound;
            // otherwise a prompt offers to bind it.
            case R.id.ll_find_pay:
                if (userData == null) {
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ((loginType == 0 && !TextUtils.isEmpty(userData.getPhone()))
                        || (loginType == 1 && !TextUtils.isEmpty(userData.getEmail()))) {
                    startActivity(new Intent(context, SetPayPasswordActivity.class));
                    break;
                }
                // The two-button dialog is created once and reused, and its listeners are reset on
                // each show.
                if (confirmDialog == null) {
                    confirmDialog = new CustomDialog(context);
                }
                if (loginType == 0) {
                    confirmDialog.showTwoButtons("还没有绑定手机号，是否立即去绑定？", "去绑定", "取消");
                } else {
                    confirmDialog.showTwoButtons(String.format("还没有绑定%s,是否立即去绑定？", getString(R.string.verify_mail)), "去绑定", "取消");
                }
                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                        startActivity(new Intent(context, BindPhoneActivity.class));
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                break;
            /**
             * 管理收货地址
             */
            case R.id.ll_manage_address:
                startActivity(new Intent(context, MyShippingAddressActivity.class));
                break;
            /**
             * 个人认证中心
             */
            case R.id.ll_person_auth_center:
                startActivity(new Intent(context, AuthApplyListActivity.class));
                break;
            /**
             * 企业认证中心
             */
            case R.id.ll_company_auth_center:
                // The extra TYPE=3 selects the company entry; the person entry opens the same
                // activity without it.
                Intent applyIntent = new Intent(context, AuthApplyListActivity.class);
                applyIntent.putExtra("TYPE", 3);
                startActivity(applyIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 返回事件
     */
    @Override
    public void onBackPressed() {
        // Finishes directly, so no transition handling from the superclass runs.
        finish();
    }

    /**
     * Toolbar左上角箭头点击事件
     *
     * @param view View
     */
    public void backClick(View view) {
        onBackPressed();
    }

    /**
     * 绑定第三方用户
     *
     * @param type     类型，1代表QQ，2代表微信，3代表微博
     * @param action   action == 0 代表绑定操作，action == 1表示解绑操作
     * @param openId   第三方登录的openId
     * @param unionId  第三方登录的unionId
     * @param nickname 第三方登录的昵称
     */
    private void bindThirdAccount(final int type, final int action, final String openId, final String unionId, final String nickname) {
        // This client is separate from bindThirdRequest and is likewise created lazily and reused.
        if (bindRequest == null) {
            bindRequest = new AccountApiClient<>();
        }
        bindRequest.bindThird(type, action, openId, unionId, nickname, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity data) {
                super.onSuccess(data);
                // On ret 0, action 0 sets the platform flag to 1 and shows "已绑", and any other
                // action clears it to 0 and shows "绑定". A type other than 1 or 2 is treated as
                // Weibo.
                if (data.getRet() == 0) {
                    if (action == 0) {
                        if (type == 1) {
                            qqBound = 1;
                            setBindButtonState(bindQqText, 2);
                        } else if (type == 2) {
                            wxBound = 1;
                            setBindButtonState(bindWxText, 2);
                        } else {
                            weiboBound = 1;
                            setBindButtonState(bindWeiboText, 2);
                        }
                    } else {
                        if (type == 1) {
                            qqBound = 0;
                            setBindButtonState(bindQqText, 0);
                        } else if (type == 2) {
                            wxBound = 0;
                            setBindButtonState(bindWxText, 0);
                        } else {
                            weiboBound = 0;
                            setBindButtonState(bindWeiboText, 0);
                        }
                    }
                } else {
                    // On a server refusal or a network error the flags are unchanged, so
                    // refreshBindState repaints the buttons from them. For example, a failed QQ
                    // unbind leaves qqBound at 1, and the button goes from "解绑中" back to "已绑".
                    refreshBindState();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                refreshBindState();
            }
        });
    }

    /**
     * 重置绑定状态(出错后重新刷新状态)
     */
    private void refreshBindState() {
        // Only platforms whose resource is "true" are repainted, which matches the rows left
        // visible by updateVisibility.
        if (getString(R.string.has_qq).equals("true")) {
            if (qqBound == 1) {
                setBindButtonState(bindQqText, 2);
            } else {
                setBindButtonState(bindQqText, 0);
            }
        }
        if (getString(R.string.has_weixin).equals("true")) {
            if (wxBound == 1) {
                setBindButtonState(bindWxText, 2);
            } else {
                setBindButtonState(bindWxText, 0);
            }
        }
        if (getString(R.string.has_weibo).equals("true")) {
            if (weiboBound == 1) {
                setBindButtonState(bindWeiboText, 2);
            } else {
                setBindButtonState(bindWeiboText, 0);
            }
        }

    }

    /***
     * 设置绑定按钮状态
     * @param button 按钮
     * @param state 按钮的状态 0：可点击，  1：绑定中不可点击，  2:可点击变为已绑定,3 解绑中不可点击
     */
    void setBindButtonState(TextView button, int state) {
        // States 0 and 2 leave the button enabled, while 1 and 3 disable it during a request. Any
        // value other than 0, 1 or 2 falls into the unbinding look.
        if (state == 0) {
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.corner_green_25);
            button.setText("绑定");
        } else if (state == 1) {
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.corner_green_25);
            button.setText("绑定中");
        } else if (state == 2) {
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.corner_gray_25);
            button.setText("已绑");
        } else {
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.corner_gray_25);
            button.setText("解绑中");
        }
    }

    /**
     * 显示已绑定的手机号或邮箱
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The session user is read only while the field is null, so later resumes reuse the same
        // object without reading the session again.
        if (userData == null) {
            userData = UserSession.getInstance().getUserDataEntity();
        }
        // When the contact for the login type exists, "change" replaces "bind" and the masked
        // contact is shown; nothing here switches the rows back.
        if (userData != null && ((loginType == 0 && !TextUtils.isEmpty(userData.getPhone()))
                || (loginType == 1 && !TextUtils.isEmpty(userData.getEmail())))) {
            changeMobileText.setVisibility(View.VISIBLE);
            bindMobileText.setVisibility(View.GONE);
            if (loginType == 0) {
                // hidePhone or hideEmail masks the value before display.
                mobileText.setText(DensityUtil.hidePhone(userData.getPhone()));
            } else {
                mobileText.setText(DensityUtil.hideEmail(userData.getEmail()));
            }
        }
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the handler field and cancelling the task stop further auth results, and
        // unregistering matches the registration in initViewsAndData.
        thirdLoginHandler = null;
        if (thirdPartyAuth != null) {
            thirdPartyAuth.cancel();
        }
        MyApplication.getBus().unregister(this);
    }

    /**
     * 第三方账号登录的回调
     *
     * @param event 返回的事件类型
     */
    public void onEvent(ThirdLoginEvent event) {
        // Only events tagged "from_acc_set" are handled, so login results aimed at other screens
        // are ignored here.
        if ("from_acc_set".equals(event.getFrom())) {
            String openId = event.getOpenId();
            String unionId = event.getUnionId();
            String type = event.getType();
            String nickname = event.getNickname();
            if (QQ.NAME.equals(type)) {
                // Only WeChat passes the nickname; QQ and Weibo send an empty one. The same
                // mapping is used in ThirdLoginHandler.
                bindThirdAccount(1, 0, openId, unionId, "");
            } else if (Wechat.NAME.equals(type)) {
                bindThirdAccount(2, 0, openId, unionId, nickname);
            } else if (SinaWeibo.NAME.equals(type)) {
                bindThirdAccount(3, 0, openId, unionId, "");
            }
        }
    }

    /**
     * The handler is static and holds the activity through a WeakReference, so queued messages do
     * not keep a destroyed activity in memory.
     */
    static class ThirdLoginHandler extends Handler {
        private WeakReference<SettingAccountActivity> activityRef;

        ThirdLoginHandler(SettingAccountActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SettingAccountActivity activity = activityRef.get();
            // If the activity is gone or finishing, all queued messages are dropped and no bind
            // request is sent.
            if (activity == null || activity.isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }
            // msg.obj is cast to Bundle; a null bundle is ignored, and the four keys below carry
            // the auth result.
            Bundle bundle = (Bundle) msg.obj;
            if (bundle != null) {
                String openId = bundle.getString("third_login_open_id");
                String unionId = bundle.getString("third_login_unionId");
                String type = bundle.getString("third_login_type");
                String nickName = bundle.getString("third_login_nickname");
                // An unknown type string sends no request; known types map to 1, 2 or 3 with
                // action 0 (bind).
                if (QQ.NAME.equals(type)) {
                    activity.bindThirdAccount(1, 0, openId, unionId, "");
                } else if (Wechat.NAME.equals(type)) {
                    activity.bindThirdAccount(2, 0, openId, unionId, nickName);
                } else if (SinaWeibo.NAME.equals(type)) {
                    activity.bindThirdAccount(3, 0, openId, unionId, "");
                }
            }
        }
    }
}
