package com.galteno.forum.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.My.BindPhoneActivity;
import com.galteno.forum.activity.My.VerifyBindPhoneActivity;
import com.galteno.forum.activity.Setting.SettingAccountActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.wedgit.ConfirmDialog2;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountSettingsTest {

    /** 账号与安全 shows alice's bound WeChat account; unbinding it leaves the backend without it. */
    @Test
    public void unbindTheWechatAccount() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            Activity account = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), SettingAccountActivity.class));
            TextView wechat = account.findViewById(R.id.tv_bind_wx);
            AccountSteps.until(account, () -> "已绑".equals(wechat.getText().toString()));

            account.findViewById(R.id.ll_bind_wx).performClick();
            ((ConfirmDialog2) ShadowDialog.getLatestDialog()).getOkButton().performClick();
            AccountSteps.until(account, () -> "绑定".equals(wechat.getText().toString()));
            assertFalse(AccountSteps.user(backend, "alice").getJSONObject("third_bind").containsKey("wx"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    /** 更换手机号: a code to the bound phone first, then one to the new phone, which the backend then holds. */
    @Test
    public void changeTheBoundPhone() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            Activity verify = PasswordTest.openFromAccountSettings(R.id.ll_bind_mobile, VerifyBindPhoneActivity.class);
            ((EditText) verify.findViewById(R.id.et_pic_code)).setText(AccountSteps.captcha(backend, verify));
            verify.findViewById(R.id.btn_code).performClick();
            ((EditText) verify.findViewById(R.id.et_verify_code)).setText(AccountSteps.sentCode(backend, "4:13800000001", verify));
            verify.findViewById(R.id.btn_next).performClick();
            AccountSteps.until(verify, () -> Shadows.shadowOf(verify).peekNextStartedActivity() != null);
            Intent next = Shadows.shadowOf(verify).getNextStartedActivity();
            assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());

            backend.data().remove("account_captcha");
            Activity bind = StartApp.launch(next);
            String captcha = AccountSteps.captcha(backend, bind);
            ((EditText) bind.findViewById(R.id.edit_phone)).setText("13900000011");
            ((EditText) bind.findViewById(R.id.edit_check)).setText(captcha);
            bind.findViewById(R.id.btn_send_sms).performClick();
            ((EditText) bind.findViewById(R.id.edit_sms_code)).setText(AccountSteps.sentCode(backend, "4:13900000011", bind));
            bind.findViewById(R.id.btn_bind).performClick();
            AccountSteps.until(bind, () -> "13900000011".equals(AccountSteps.user(backend, "alice").getString("phone")));
            assertEquals("13900000011", UserSession.getInstance().getPhone());
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }
}
