/*
 * Decides how the forgot-password entry behaves. If a code can go to the logged-in account's
 * phone, or its email on email-type sites, it opens the find-password page; otherwise, when the
 * site has a retrieval tip, it shows that tip in a dialog. canFindPassword tells callers whether
 * either route exists.
 */
package com.galteno.forum.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.galteno.forum.activity.Setting.FindPasswordActivity;
import com.wangjing.dbhelper.session.UserSession;

/**
 * “忘记密码”：验证码能发到当前账号时进入找回密码页，否则显示站点配置的找回密码说明
 */
public class ForgetPwdNavigator {

    /**
     * 能否找回密码：站点配置了找回密码说明，或当前账号绑定了手机（邮箱站点为邮箱），验证码可发到那里
     */
    public static boolean canFindPassword(Activity activity) {
        return !StringUtils.isEmpty(AppSettingManager.getInstance().getRetrievePasswordTip()) || canSendCode();
    }

    /**
     * 当前账号绑定了手机（邮箱站点为邮箱），验证码可发到那里
     */
    private static boolean canSendCode() {
        UserSession session = UserSession.getInstance();
        return session.isLogin() && !StringUtils.isEmpty(AccountType.getType() == AccountType.PHONE
                ? session.getPhone() : session.getUserDataEntity().getEmail());
    }

    public static void open(Activity activity) {
        String tip = AppSettingManager.getInstance().getRetrievePasswordTip();
        // The tip dialog wins only when no code can be sent; a bound phone or email always goes to
        // the find-password page.
        if (!canSendCode() && !StringUtils.isEmpty(tip)) {
            new AlertDialog.Builder(activity)
                    .setTitle("找回密码")
                    .setMessage(tip)
                    .setPositiveButton("知道了", null)
                    .show();
            return;
        }
        // Also reached when no code can be sent and no tip is configured.
        activity.startActivity(new Intent(activity, FindPasswordActivity.class));
    }
}
