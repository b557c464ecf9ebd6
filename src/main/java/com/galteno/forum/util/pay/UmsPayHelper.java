/*
 * Launches the installed payment client and requests a result under REQUEST_CODE, which the
 * calling activity must handle in onActivityResult. When the current activity was opened by a pos
 * link, each query parameter of that link is copied into the launch intent as a string extra. If
 * the client is missing, the user only sees a toast.
 */
package com.galteno.forum.util.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 银联商务（全民付）POS 收银：由 "应用拼音名://pos?..." 链接发起，
 * 把链接里的参数交给银联商务客户端，结果在 onActivityResult(requestCode=100) 的 errCode/errInfo 里返回
 */
public class UmsPayHelper {

    public static final int REQUEST_CODE = 100;
    private static final String UMS_PACKAGE = "com.chinaums.pppay";
    private static final UmsPayHelper INSTANCE = new UmsPayHelper();

    private UmsPayHelper() {
    }

    public static UmsPayHelper getInstance() {
        return INSTANCE;
    }

    public void startPayment(Activity activity) {
        // A finishing activity could not receive the result, so nothing is launched.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent pay = activity.getPackageManager().getLaunchIntentForPackage(UMS_PACKAGE);
        if (pay == null) {
            Toast.makeText(activity, "请先安装银联商务客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        // 要取回支付结果，不能在新任务里打开
        pay.setFlags(0);
        Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
        // Only links whose host is pos are forwarded. The isHierarchical check skips opaque URIs,
        // whose query getters throw; those launch the client with no extras.
        if (data != null && "pos".equals(data.getHost()) && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                pay.putExtra(name, data.getQueryParameter(name));
            }
        }
        activity.startActivityForResult(pay, REQUEST_CODE);
    }
}
