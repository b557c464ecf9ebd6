/*
 * Tests the screen that binds a phone or e-mail to a WeChat account the backend does not know yet.
 * Each test launches ThirdLoginBindPhoneActivity with the third-party extras. It fills in the
 * picture captcha read from the backend and requests a code, then reads the sent code back from
 * the backend. After tapping next, it checks that the user info screen is opened with the right
 * data.
 */
package com.galteno.forum.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.galteno.forum.activity.login.ThirdLoginFillUserInfoActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.util.AppSettingManager;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ThirdLoginBindPhoneTest {

    /**
     * A WeChat account that no user has yet (user/third-login answers 4) binds a phone, as LoginWxFragment opens it:
     * the new user is logged in and the WeChat account now logs into it.
     */
    @Test
    public void newThirdPartyAccountBindsAPhoneAndSignsUp() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            // The extras carry the third-party identity: the open id, the union id, the login type
            // and the nickname used to prefill the user name.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdLoginBindPhoneActivity.class)
                    .putExtra("third_login_open_id", "wx-openid-erin")
                    .putExtra("third_login_unionId", "wx-union-erin")
                    .putExtra("third_login_type", "Wechat")
                    .putExtra("third_login_nickname", "erin");
            Activity bind = StartApp.launch(intent);
            // The picture captcha's answer is taken from the backend's state for this screen, so
            // no image has to be read.
            String captcha = AccountSteps.captcha(backend, bind);
            ((EditText) bind.findViewById(R.id.et_phone)).setText("13900000010");
            ((EditText) bind.findViewById(R.id.et_check)).setText(captcha);
            // Tapping this sends the code request. The code only exists in the backend after that,
            // so sentCode must come after the click.
            bind.findViewById(R.id.tv_get_message).performClick();
            ((EditText) bind.findViewById(R.id.et_checksms)).setText(AccountSteps.sentCode(backend, "0:13900000010", bind));
            bind.findViewById(R.id.btn_next).performClick();
            // peekNextStartedActivity leaves the intent queued, so the wait does not consume it.
            // The following getNextStartedActivity call then takes it off the queue.
            AccountSteps.until(bind, () -> Shadows.shadowOf(bind).peekNextStartedActivity() != null);
            Intent next = Shadows.shadowOf(bind).getNextStartedActivity();
            assertEquals(ThirdLoginFillUserInfoActivity.class.getName(), next.getComponent().getClassName());

            Activity fill = StartApp.launch(next);
            // The nickname passed in the extras arrives prefilled as the user name.
            assertEquals("erin", ((EditText) fill.findViewById(R.id.et_username)).getText().toString());
            ((EditText) fill.findViewById(R.id.et_password)).setText("erin1234");
            fill.findViewById(R.id.btn_submit).performClick();
            // Submitting creates the user, and the session is logged in once the backend answers.
            AccountSteps.until(fill, () -> UserSession.getInstance().isLogin());
            assertEquals("erin", UserSession.getInstance().getUserName());
            assertEquals("13900000010", UserSession.getInstance().getPhone());
            // The backend's record for erin now links the WeChat open id under third_bind.wx, so
            // that account logs into her.
            assertEquals("wx-openid-erin", AccountSteps.user(backend, "erin").getJSONObject("third_bind").getString("wx"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    /**
     * On a site that signs up by e-mail with international phone numbers on, a new WeChat account binds a long e-mail
     * address: the e-mail code goes to it, and the user info screen gets the address whole, with no country prefix.
     */
    @Test
    public void newThirdPartyAccountOnAnEmailSiteBindsAnEmailAddress() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            // The site settings are changed before the app host starts, so the app loads the
            // e-mail and international-phone mode from its first settings request.
            backend.settings().put("open_phone_reg", 0);
            backend.settings().put("open_national", 1);
            backend.settings().put("default_national_prefix", "+86");
            backend.settings().put("default_national_country", "中国");
            StartApp.startHost();
            // The launcher screen is opened so the app fetches its settings. The test then waits
            // until they are complete, so the bind screen sees e-mail sign-up.
            Activity start = StartApp.launch(StartApp.launcherIntent());
            AccountSteps.until(start, () -> !AppSettingManager.getInstance().isSettingsIncomplete());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdLoginBindPhoneActivity.class)
                    .putExtra("third_login_open_id", "wx-openid-fiona")
                    .putExtra("third_login_unionId", "wx-union-fiona")
                    .putExtra("third_login_type", "Wechat")
                    .putExtra("third_login_nickname", "fiona");
            Activity bind = StartApp.launch(intent);
            String captcha = AccountSteps.captcha(backend, bind);
            String email = "fiona.wechat@example.com";
            ((EditText) bind.findViewById(R.id.et_phone)).setText(email);
            ((EditText) bind.findViewById(R.id.et_check)).setText(captcha);
            bind.findViewById(R.id.tv_get_message).performClick();
            ((EditText) bind.findViewById(R.id.et_checksms)).setText(AccountSteps.sentCode(backend, "0:" + email, bind));
            bind.findViewById(R.id.btn_next).performClick();
            AccountSteps.until(bind, () -> Shadows.shadowOf(bind).peekNextStartedActivity() != null);
            Intent next = Shadows.shadowOf(bind).getNextStartedActivity();
            assertEquals(ThirdLoginFillUserInfoActivity.class.getName(), next.getComponent().getClassName());
            // The address goes on whole under KEY_PHONE, with no "+86" country prefix added in
            // front of it.
            assertEquals(email, next.getStringExtra(ThirdLoginBindPhoneActivity.KEY_PHONE));
        } finally {
            StartApp.closeAll();
            // This test only closes the screens and stops the backend.
            backend.stop();
        }
    }
}
