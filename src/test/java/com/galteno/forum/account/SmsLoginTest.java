/*
 * Robolectric tests of the two phone-code flows reached from LoginActivity through openFromLogin:
 * logging in with an SMS code, and signing up with a new phone. Each flow takes the image captcha
 * and the issued SMS code from the backend through AccountSteps, types them into the screen, and
 * then checks the UserSession the app leaves. The finally block clears that session and stops the
 * backend, so the login does not carry into other tests.
 */
package com.galteno.forum.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.login.LoginSmsActivity;
import com.galteno.forum.activity.login.RegistIdentifyPhoneActivity;
import com.galteno.forum.activity.login.SelectCountryActivity;
import com.galteno.forum.activity.login.ThirdLoginFillUserInfoActivity;
import com.galteno.forum.backend.BackendServer;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SmsLoginTest {

    /** Login screen → 短信验证码登录: the image captcha, the code sent to bob's phone, log in as bob. */
    @Test
    public void logInWithTheCodeSentToThePhone() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            Activity sms = openFromLogin(R.id.tv_sms_login, LoginSmsActivity.class);
            // The captcha is read while the SMS screen is current, before the country list is
            // opened over it.
            String captcha = AccountSteps.captcha(backend, sms);
            // the country list gives its calling code back to the SMS login screen
            Activity countries = StartApp.launch(new Intent(sms, SelectCountryActivity.class));
            ListView list = countries.findViewById(R.id.list_country);
            // Clicking is held off until the adapter lists all 4 countries. Position 1 is then the
            // entry whose calling code is +852.
            AccountSteps.until(countries, () -> list.getAdapter().getCount() == 4);
            list.performItemClick(null, 1, 1);
            assertEquals("+852", ((TextView) sms.findViewById(R.id.tv_phone)).getText().toString());
            // Picking a country also finishes the country screen.
            assertTrue(countries.isFinishing());

            ((EditText) sms.findViewById(R.id.et_phone)).setText("13800000002");
            ((EditText) sms.findViewById(R.id.et_check)).setText(captcha);
            sms.findViewById(R.id.tv_get_message).performClick();
            // The code is read under "login:13800000002", the key built from the phone typed
            // above.
            String code = AccountSteps.sentCode(backend, "login:13800000002", sms);

            ((EditText) sms.findViewById(R.id.et_check_sms)).setText(code);
            sms.findViewById(R.id.btn_login).performClick();
            AccountSteps.until(sms, () -> UserSession.getInstance().isLogin());
            // Uid 1002 is the user bob, whose phone is 13800000002.
            assertEquals(1002, UserSession.getInstance().getUid());
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    /** Login screen → 注册: verify a new phone, choose a user name and password; the new user is logged in. */
    @Test
    public void signUpWithANewPhone() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            Activity verify = openFromLogin(R.id.tv_regist, RegistIdentifyPhoneActivity.class);
            String captcha = AccountSteps.captcha(backend, verify);
            ((EditText) verify.findViewById(R.id.et_phone)).setText("13900000009");
            ((EditText) verify.findViewById(R.id.et_check)).setText(captcha);
            verify.findViewById(R.id.tv_get_message).performClick();
            // Sign-up codes are read under "0:" plus the phone, the same form the third-party bind
            // test uses.
            String code = AccountSteps.sentCode(backend, "0:13900000009", verify);
            ((EditText) verify.findViewById(R.id.et_checksms)).setText(code);
            verify.findViewById(R.id.btn_next).performClick();
            // Nothing may be read until verify has started a screen. peek leaves the intent for
            // the getNextStartedActivity call that follows.
            AccountSteps.until(verify, () -> Shadows.shadowOf(verify).peekNextStartedActivity() != null);
            Intent next = Shadows.shadowOf(verify).getNextStartedActivity();
            assertEquals(ThirdLoginFillUserInfoActivity.class.getName(), next.getComponent().getClassName());

            Activity fill = StartApp.launch(next);
            ((EditText) fill.findViewById(R.id.et_username)).setText("dave");
            ((EditText) fill.findViewById(R.id.et_password)).setText("dave1234");
            fill.findViewById(R.id.btn_submit).performClick();
            AccountSteps.until(fill, () -> UserSession.getInstance().isLogin());
            // The session carries both the name chosen on the fill screen and the phone verified
            // on the previous screen. The backend stores the password as it was typed.
            assertEquals("dave", UserSession.getInstance().getUserName());
            assertEquals("13900000009", UserSession.getInstance().getPhone());
            assertEquals("dave1234", AccountSteps.user(backend, "dave").getString("password"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    /**
     * Launches LoginActivity and clicks the given link once. The link must start its screen right
     * away, since there is no retry; that screen is checked and launched.
     */
    private static Activity openFromLogin(int link, Class<?> screen) throws Exception {
        Activity login = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(link).performClick();
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return StartApp.launch(next);
    }
}
