package com.galteno.forum.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.galteno.forum.activity.Setting.FindPasswordActivity;

/**
 * “忘记密码”：站点配置了找回密码说明时显示说明，否则进入找回密码页
 */
public class ForgetPwdNavigator {

    public static void open(Activity activity) {
        String tip = AppSettingManager.getInstance().getRetrievePasswordTip();
        if (!StringUtils.isEmpty(tip)) {
            new AlertDialog.Builder(activity)
                    .setTitle("找回密码")
                    .setMessage(tip)
                    .setPositiveButton("知道了", null)
                    .show();
            return;
        }
        activity.startActivity(new Intent(activity, FindPasswordActivity.class));
    }
}
