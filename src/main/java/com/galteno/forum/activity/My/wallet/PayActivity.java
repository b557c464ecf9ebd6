/*
 * Runs the checkout screen for one order id taken from the intent: it loads that order's payment
 * info into a list adapter, takes payment, and reports the outcome. The handler is handed to the
 * adapter, and messages 0 to 3 on it call submitPayment with pay type 8, 4, 2 or 1. The server
 * reply either counts as paid at once or supplies signed data for the WeChat or Alipay SDK. WeChat
 * results return as a bus event and Alipay results as handler message 4; both end in
 * updatePayStatus and reportPayResult, which may post a PayResultEvent and send a red-packet chat
 * message. Leaving asks for confirmation and saves the order as unpaid.
 */
package com.galteno.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.hyphenate.chat.EMMessage;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.AccountApiClient;
import com.galteno.forum.activity.Chat.ChatActivity;
import com.galteno.forum.activity.My.adapter.PayInfoAdapter;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.AlipayResult;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.AddressSelectEvent;
import com.galteno.forum.event.WxPayResultEvent;
import com.galteno.forum.event.pay.PayResultEvent;
import com.galteno.forum.easemob.utils.ChatMessageUtils;
import com.galteno.forum.entity.BaseResultEntity;
import com.galteno.forum.entity.packet.SendPacketEntity;
import com.galteno.forum.entity.reward.AddressCancelEvent;
import com.galteno.forum.entity.wallet.MyShippingAddressEntity;
import com.galteno.forum.entity.wallet.PayInfoEntity;
import com.galteno.forum.entity.wallet.PayResultEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.wedgit.ConfirmDialog2;
import com.galteno.forum.wedgit.CustomDialog;
import com.galteno.forum.wedgit.PayPwdEditText;
import com.galteno.forum.wedgit.dialog.PayPasswordDialog;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Also a bus subscriber: the onEvent overloads receive WeChat pay results and address changes
 * while the activity is registered, from initViewsAndData until onDestroy.
 */
public class PayActivity extends BaseActivity {

    private static final String TAG = "PayActivity";

    /**
     * Created as a field initializer, so the no-argument Handler binds to the looper of the thread
     * building the activity. The Alipay worker thread relies on this to get its result back onto
     * that thread.
     */
    private ActivityHandler handler = new ActivityHandler(this);

    /**
     * Built in initViewsAndData only after a valid order id is found; startWxPay assumes it is
     * non-null.
     */
    private IWXAPI wxApi;

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay);
        // Registration comes before the payInfo check so that the unregister in onDestroy always
        // has a match, even when the activity finishes right away.
        MyApplication.getBus().register(this);
        // statusRequest is created here rather than lazily, because updatePayStatus uses it
        // without a null check.
        statusRequest = new AccountApiClient<>();
        // Views and adapter must exist before the early return below, since onDestroy calls
        // recyclerView.setAdapter(null) in every case.
        initViews();
        toolBar.setContentInsetsAbsolute(0, 0);
        initAdapter();
        if (getIntent() != null) {
            payInfo = getIntent().getIntExtra("pay_info", 0);
            fromJs = getIntent().getBooleanExtra("from_js", false);
            tag = getIntent().getStringExtra("tag");
            functionName = getIntent().getStringExtra("functionName");
            status = getIntent().getIntExtra("status", 0);
            if (getIntent().hasExtra("red_packet_entity")) { // 红包相关
                redPacket = (SendPacketEntity) getIntent().getSerializableExtra("red_packet_entity");
            }
            fromClassify = getIntent().getBooleanExtra("from_classify", false);
        }
        // An absent or zero pay_info extra defaults to 0, so a missing order id leads to a toast
        // and finish, and no request is made.
        if (payInfo <= 0) {
            Toast.makeText(context, R.string.pay_order_invalid, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The request is started before the loading view is shown. A very fast reply could be
        // answered before showLoading runs.
        loadPayInfo();
        if (null != loadingView) {
            loadingView.showLoading();
        }
        wxApi = WXAPIFactory.createWXAPI(context, null);
    }

    @Override
    protected void initPreOnCreate() {
    }

    Toolbar toolBar;
    RecyclerView recyclerView;


    private LinearLayoutManager layoutManager;
    private PayInfoAdapter adapter;
    private PayPasswordDialog passwordDialog;
    private ProgressDialog progressDialog;
    private CustomDialog exitDialog;
    private ConfirmDialog2 saveDialog;

    /**
     * Server-side order id. It is sent with every pay, status, save and report call, so it must
     * stay fixed for the life of the screen.
     */
    private int payInfo;

    /**
     * Suppresses the success toast in reportPayResult. tag, functionName and status are passed
     * unchanged into the PayResultEvent.
     */
    private boolean fromJs = false;
    private String tag;
    private String functionName;
    private int status;
    // 是否来自分类
    private boolean fromClassify = false;

    /* 保存未支付订单 & 修改订单状态 */
    private AccountApiClient<BaseResultEntity> saveRequest;
    private AccountApiClient<BaseResultEntity> statusRequest;

    private void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void initAdapter() {
        adapter = new PayInfoAdapter(this, handler);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Address sent with the payment; 0 means none has been chosen. It is set from the first
     * address in the pay info or from an address picked on another screen.
     */
    private int addressId = 0;

    private AccountApiClient<PayInfoEntity> payInfoRequest;

    /**
     * Safe to call again for retry: the client is created once and reused. Each call replaces the
     * failed-click listener.
     */
    private void loadPayInfo() {
        if (null == payInfoRequest) {
            payInfoRequest = new AccountApiClient<>();
        }
        payInfoRequest.getPayInfo(payInfo, new ResponseCallback<PayInfoEntity>() {
            @Override
            public void onSuccess(PayInfoEntity o) {
                handlePayInfo(o);
            }

            @Override
            public void onError(Request request, Exception e, int err) {
                if (null != loadingView) {
                    loadingView.showFailed(err);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPayInfo();
                        }
                    });
                }
            }

            // A non-zero ret shows the failure state with a retry hook. A zero ret with null data
            // changes nothing, so the loading view stays up.
            public void handlePayInfo(PayInfoEntity state) {
                super.onSuccess(state);
                if (state.getRet() != 0) {
                    if (null != loadingView) {
                        loadingView.showFailed(state.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPayInfo();
                            }
                        });
                    }

                } else if (state.getData() != null) {
                    if (null != loadingView) {
                        loadingView.dismissLoadingView();
                    }
                    adapter.setPayInfo(state.getData());
                    // Defaults the address to the first entry. If the list is empty, addressId
                    // keeps its previous value, which is 0 on first load.
                    if (state.getData().getAddress().size() > 0) {
                        addressId = state.getData().getAddress().get(0).getAid();
                    }
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch is on resultCode, not requestCode. Code 107 must carry a serializable
        // address_detail extra; code 108 only makes the adapter reload its addresses.
        switch (resultCode) {
            case 107: // 选择地址
                if (data != null) {
                    MyShippingAddressEntity.MyShippingAddressData addressData = (MyShippingAddressEntity.MyShippingAddressData) data.getSerializableExtra("address_detail");
                    if (addressData != null) {
                        adapter.setAddress(addressData);
                        addressId = addressData.getAid();
                    }
                }
                break;
            case 108:
                adapter.refreshAddress();
                break;
            default:
                break;
        }
    }

    private AccountApiClient<PayResultEntity> payResultRequest;

    /**
     * 提交支付
     *
     * @param payType 支付类型
     * @param pass    支付密码
     */
    void submitPayment(final int payType, String pass) {
        if (null == payResultRequest) {
            payResultRequest = new AccountApiClient<>();
        }
        // The progress dialog is built once and reused. Both the success and error callbacks
        // dismiss it so it never stays on screen.
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("");
        }
        progressDialog.show();

        payResultRequest.pay(payInfo, addressId, payType, pass, adapter.getExtraInfo(), new ResponseCallback<PayResultEntity>() {
            @Override
            public void onSuccess(PayResultEntity o) {
                handlePayResult(o);
            }

            @Override
            public void onError(Request request, Exception e, int err) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            public void handlePayResult(PayResultEntity state) {
                super.onSuccess(state);
                progressDialog.dismiss();
                // Example: payType 1 with ret 0 and data reports 9000 and finishes without any
                // SDK. A non-zero ret toasts the server text and keeps the screen open for another
                // try.
                if (state.getRet() == 0 && state.getData() != null) {
                    if (payType == 4) {
                        startWxPay(state.getData().getWx());
                    } else if (payType == 8) {
                        startAlipay(state.getData().getAli());
                    } else {
                        reportPayResult(9000, true);
                        finish();
                    }
                } else {
                    Toast.makeText(context, state.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map returns
     * through the handler as message 4, which equals SDK_ALIPAY_FLAG.
     */
    private void startAlipay(final String alipayInfo) {
        if (TextUtils.isEmpty(alipayInfo)) {
            Toast.makeText(context, R.string.pay_info_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // resumeTimers acts on all WebViews in the process, not only on this new one.
        WebView web = new WebView(getApplicationContext());
        web.resumeTimers();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(alipayInfo, true);
                Logger.log("", result.toString());
                Message msg = new Message();
                msg.what = 4;
                msg.obj = result;
                handler.sendMessage(msg);
            }

        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void startWxPay(PayResultEntity.PayResultData.PayResultWX wxInfo) {
        if (wxInfo == null) {
            Toast.makeText(context, R.string.pay_info_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // All PayReq fields are copied straight from the server's signed reply; the SDK checks
        // them against the signature.
        wxApi.registerApp(wxInfo.getAppid());
        PayReq req = new PayReq();
        req.appId = wxInfo.getAppid();
        req.partnerId = wxInfo.getPartnerid();
        req.prepayId = wxInfo.getPrepayid();
        req.packageValue = wxInfo.getPackageValue();
        req.nonceStr = wxInfo.getNoncestr();
        req.timeStamp = wxInfo.getTimestamp();
        req.sign = wxInfo.getSign();
        req.extData = "app data";
        wxApi.sendReq(req);
    }

    /**
     * 接收微信支付回调信息
     */
    public void onEvent(WxPayResultEvent event) {
        // errCodes 0 and 5 both count as success: the order is marked paid and a result is
        // reported before finish. Codes -2 and -4 mark it unpaid. Any other code leaves the server
        // status untouched.
        switch (event.getResp().errCode) {
            case 0: // 支付成功
            case 5:
                updatePayStatus(payInfo, 1);
                reportPayResult(9000, true);
                finish();
                break;
            case -2: // 用户取消
                reportPayResult(2, false);
                updatePayStatus(payInfo, 0);
                break;
            case -4: // 拒绝授权
                reportPayResult(3, false);
                updatePayStatus(payInfo, 0);
                break;
            default:
                reportPayResult(4, false);
                break;
        }
    }

    /**
     * 接收选择地址广播
     */
    public void onEvent(AddressSelectEvent event) {
        // Only refreshes the adapter when the changed address is the one currently selected. With
        // addressId 0, no event changes the display.
        if (addressId != 0 && addressId == event.getAddress().getAid()) {
            adapter.setAddress(event.getAddress());
        }
    }

    // 支付宝
    private static final int SDK_ALIPAY_FLAG = 4;

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed screen alive. When the
     * activity is gone or finishing, the whole queue is dropped.
     */
    private static class ActivityHandler extends Handler {

        private WeakReference<PayActivity> activityRef;

        ActivityHandler(PayActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            final PayActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                this.removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                case 0: // 支付宝支付
                    activity.submitPayment(8, "");
                    break;
                case 1: // 微信支付
                    // Returns before any request if WeChat is not available, so no progress dialog
                    // appears.
                    if (!DensityUtil.isWxAvailable(activity.context)) {
                        Toast.makeText(activity.context, R.string.pay_wx_not_installed, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    activity.submitPayment(4, "");
                    break;
                case 2: // 输入支付密码
                    final float price;
                    try {
                        // Example: a price of "12.50" gives 12.5f for the dialog. A price that
                        // cannot be parsed shows a toast, and the dialog does not open.
                        price = Float.parseFloat(activity.adapter.getPrice());
                    } catch (NumberFormatException e) {
                        Toast.makeText(activity.context, R.string.pay_price_invalid, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (null == activity.passwordDialog) {
                        activity.passwordDialog = new PayPasswordDialog(activity.context);
                    }
                    activity.passwordDialog.setPrice(price);
                    // The listener is set again on each message, so the reused dialog always
                    // submits through the current activity instance.
                    activity.passwordDialog.getPwdEditText().setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
                        @Override
                        public void onFinish(String pwd) {
                            activity.passwordDialog.dismiss();
                            pwd = DensityUtil.encrypt(pwd);
                            activity.submitPayment(2, pwd);
                        }
                    });
                    activity.passwordDialog.show();
                    break;
                case 3:
                    activity.submitPayment(1, "");
                    break;
                case SDK_ALIPAY_FLAG: { // 支付宝
                    // The order is marked unpaid for every status except 9000. Example: "6001"
                    // reports code 2, "8000" reports 1, and an unknown status reports 6003. None
                    // of these posts an event because report is false.
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    alipayResult.getResult();
                    String resultStatus = alipayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) { // 支付成功
                        activity.reportPayResult(9000, true);
                        activity.updatePayStatus(activity.payInfo, 1);
                        activity.finish();
                    } else { // 支付失败
                        // 判断resultStatus 为非9000则代表可能支付失败
                        activity.updatePayStatus(activity.payInfo, 0);
                        if (TextUtils.equals(resultStatus, "8000")) { // 支付结果确认中
                            activity.reportPayResult(1, false);
                        } else if (TextUtils.equals(resultStatus, "6001")) { // 支付取消
                            activity.reportPayResult(2, false);
                        } else if (TextUtils.equals(resultStatus, "6002")) { // 网络连接出错
                            activity.reportPayResult(6002, false);
                        } else { // 支付失败
                            activity.reportPayResult(6003, false);
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * 支付结果展示 & 上报
     *
     * @param status 支付结果
     */
    private void reportPayResult(int status, boolean report) {
        int errStr = R.string.errcode_unknown;
        switch (status) {
            case 1:
                errStr = R.string.errcode_success;
                break;
            case 2: // 支付取消
                errStr = R.string.errcode_cancel;
                break;
            case 3:
                errStr = R.string.errcode_deny;
                break;
            // 支付宝
            case 9000: // 支付成功
                errStr = R.string.errcode_pay;
                if (!fromJs) {
                    Toast.makeText(this, R.string.errcode_pay, Toast.LENGTH_SHORT).show();
                }
                // Runs before the event is built, so for a chat or group red packet the event
                // below carries ChatActivity's simple name and the chat username instead of the
                // intent's tag and functionName.
                sendRedPacketMessage();
                break;
            case 6002: // 网络连接出错
                errStr = R.string.errcode_network;
                break;
            case 6003: // 支付失败
                errStr = R.string.errcode_ali;
                break;
            default: // 其它错误
                errStr = R.string.errcode_unknown;
                break;
        }
        if (report) {
            PayResultEvent resultEvent = new PayResultEvent(tag, functionName);
            resultEvent.setCode(status);
            resultEvent.setMessage(getString(errStr));
            resultEvent.setOrderId(payInfo);
            resultEvent.setStatus(this.status);
            MyApplication.getBus().post(resultEvent);
        }
    }

    /**
     * 群红包 & 单聊红包消息
     */
    private SendPacketEntity redPacket;

    /**
     * Only acts for chat or group red packets: group targets use the group id, single chats use
     * the target user id as a string. It also rewrites tag and functionName, which reportPayResult
     * reads right after.
     */
    private void sendRedPacketMessage() {
        if (redPacket != null && (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT
                || redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP)) {
            final EMMessage.ChatType mChatType;
            final String username;
            if (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP) {
                mChatType = EMMessage.ChatType.GroupChat;
                username = redPacket.getEid();
            } else {
                mChatType = EMMessage.ChatType.Chat;
                username = String.valueOf(redPacket.getTargetId());
            }
            tag = ChatActivity.class.getSimpleName();
            functionName = username;
            ChatMessageUtils.sendRedPacketMessage(redPacket.getPacketMsg() + "", mChatType, username,
                    redPacket.getToUserName(), redPacket.getToHeadImageName(),
                    0, 0, false, payInfo, redPacket.getPacketMsg());
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Gives the same confirm flow as the back key, with the soft keyboard hidden first.
     */
    public void finish(View view) {
        hideKeyboard();
        showExitDialog();
    }

    public void onEvent(AddressCancelEvent event) {
        if (event.isNoneAddress()) {
            adapter.clearAddress();
        }
    }

    /**
     * The dialog kind depends on fromClassify, but both OK paths save the order as unpaid, report
     * code 2 with an event, and finish. The dialogs are reused, and their listeners are set again
     * on each show.
     */
    private void showExitDialog() {
        if (!fromClassify) {
            if (null == exitDialog) {
                exitDialog = new CustomDialog(context);
            }
            exitDialog.showTwoButtons("\u662f\u5426\u9000\u51fa\u652f\u4ed8\uff1f", "", "");
            exitDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    saveUnpaidOrder();
                    reportPayResult(2, true);
                    finish();
                }
            });
            exitDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            });
        } else {
            if (null == saveDialog) {
                saveDialog = new ConfirmDialog2(context);
            }
            saveDialog.showInfo("",
                    "\u653e\u5f03\u540e\uff0c\u5185\u5bb9\u4f1a\u88ab\u4fdd\u5b58\u81f3\u201c\u6211\u7684\u5206\u7c7b\u201d\u4e2d\uff0c\u60a8\u53ef\u524d\u53bb\u518d\u6b21\u652f\u4ed8",
                    "", "");
            saveDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveDialog.dismiss();
                    saveUnpaidOrder();
                    reportPayResult(2, true);
                    finish();
                }
            });
            saveDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveDialog.dismiss();
                }
            });
        }
    }

    /**
     * 修改支付订单状态
     *
     * @param payId  订单详情id
     * @param status 状态 0未支付 1支付
     */
    private void updatePayStatus(int payId, int status) {

        statusRequest.updatePayStatus(payId, status, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity o) {
                handleBaseResult(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleBaseResult(BaseResultEntity t) {
                super.onSuccess(t);
            }
        });
    }

    /**
     * 保存未支付订单
     */
    private void saveUnpaidOrder() {
        if (null == saveRequest) {
            saveRequest = new AccountApiClient<>();
        }
        saveRequest.saveOrder(payInfo, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity o) {
                handleBaseResult(o);
            }

            public void handleBaseResult(BaseResultEntity t) {
                super.onSuccess(t);
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any pending Alipay result or button message so the handler does not run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        recyclerView.setAdapter(null);
        MyApplication.getBus().unregister(this);
    }

    private void hideKeyboard() { // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

}
