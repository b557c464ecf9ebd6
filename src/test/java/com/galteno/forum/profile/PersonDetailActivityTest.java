/*
 * Covers alice's own profile detail screen: nickname and signature edits, an avatar chosen and
 * cropped, a shipping address added and, for a newly registered user, the birthday picker. Setup
 * starts the backend, logs in as alice and opens the screen; each test drives a dialog or a
 * sub-screen and reads the result back from the backend data, the screen or the recorded starts.
 * Teardown closes screens, clears the session and stops the backend, so every test begins logged
 * in as alice with fresh backend state.
 */
package com.galteno.forum.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.My.PersonDetailActivity;
import com.galteno.forum.activity.My.SignatureActivity;
import com.galteno.forum.activity.login.RegistIdentifyPhoneActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.service.UpLoadService;
import com.galteno.forum.wedgit.dialog.ActionDialog;
import com.galteno.forum.wedgit.dialog.InputDialog;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PersonDetailActivityTest {

    private BackendServer backend;
    private Activity detail;

    @Before
    public void openMyProfile() throws Exception {
        backend = BackendServer.start(BackendServer.PORT);
        StartApp.startHost();
        StartApp.login("alice", "alice123");
        detail = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), PersonDetailActivity.class));
        StartApp.settle(1000, detail);
    }

    @After
    public void leave() {
        StartApp.closeAll();
        UserSession.getInstance().clearUserData();
        backend.stop();
    }

    @Test
    public void nicknameEditShowsOnTheProfileAndTheHomePage() throws Exception {
        detail.findViewById(R.id.nickname_view).performClick();
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        input.getEditText().setText("小艾");
        input.getConfirmView().performClick();
        StartApp.settle(1000, detail);

        assertEquals("小艾", ((TextView) detail.findViewById(R.id.tv_nickname)).getText().toString());
        // findUser(1001) returns alice's stored user record, so this proves the edit was sent, not
        // only shown.
        assertEquals("小艾", backend.findUser(1001).getString("nickname"));
        // A fresh home page for 1001 must show the new name, so the change is served to other
        // screens as well.
        assertTrue(PersonHomeActivityTest.shows(PersonHomeActivityTest.openHome("1001").getWindow().getDecorView(), "小艾"));
    }

    @Test
    public void signatureSavedInItsScreenShowsOnTheProfile() throws Exception {
        detail.findViewById(R.id.signature_view).performClick();
        StartApp.settle(100, detail);
        Intent open = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(SignatureActivity.class.getName(), open.getComponent().getClassName());
        Activity signature = StartApp.launch(open);
        ((EditText) ((android.view.ViewGroup) signature.findViewById(R.id.fl_content)).getChildAt(0)).setText("周末爬山");
        signature.findViewById(R.id.tv_right).performClick();
        StartApp.settle(1000, signature);

        assertEquals("周末爬山", backend.findUser(1001).getString("sign"));
        // The detail screen is not reopened, so its signature view must be updated while it stays
        // open.
        assertEquals("周末爬山", ((TextView) detail.findViewById(R.id.tv_signature)).getText().toString());
    }

    @Test
    public void croppedAvatarIsHandedToTheUploadServiceAsType4() throws Exception {
        // An empty file is enough: only its path is handed on, and the test checks the service
        // intent, not the upload.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        new FileOutputStream(photo).close();
        detail.findViewById(R.id.avatar_view).performClick();
        ((ActionDialog) ShadowDialog.getLatestDialog()).getFirstOption().performClick();
        StartApp.settle(100, detail);
        ShadowActivity shadow = Shadows.shadowOf(detail);
        // Results are fed in the order the screen starts activities: the first, answered with
        // photo_path, goes to what the avatar dialog's first option started, the second to the
        // crop step that follows with no data. Each getNextStartedActivity call takes the next
        // recorded start, so the two calls must stay in this order.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("photo_path", photo.getPath()));
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, null);

        Intent upload = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), upload.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so a missing "type" extra fails the check rather than
        // passing.
        assertEquals(4, upload.getIntExtra("type", 0));
    }

    @Test
    public void shippingAddressAddedInItsScreenIsHeld() throws Exception {
        detail.findViewById(R.id.rl_address).performClick();
        StartApp.settle(100, detail);
        // Launches whatever the address row started, without checking its class.
        Activity addresses = StartApp.launch(Shadows.shadowOf(detail).getNextStartedActivity());
        StartApp.settle(1000, addresses);
        // The address list is the first child of fl_content; its first row is the entry form, with
        // name, phone and address fields at indexes 0 to 2 and the submit view at 3.
        android.widget.ListView list = (android.widget.ListView) ((android.view.ViewGroup) addresses.findViewById(R.id.fl_content)).getChildAt(0);
        android.view.ViewGroup form = (android.view.ViewGroup) list.getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("alice");
        ((EditText) form.getChildAt(1)).setText("13800000001");
        ((EditText) form.getChildAt(2)).setText("江南大道 1 号");
        form.getChildAt(3).performClick();
        StartApp.settle(1000, addresses);

        // The test expects two stored addresses and three list rows, the entry form row counting
        // as one of the three.
        assertEquals(2, backend.data().getJSONObject("profiles").getJSONObject("1001").getJSONArray("address").size());
        assertEquals(3, list.getCount());
    }

    @Test
    public void birthdayRowOfANewlySignedUpUserOpensTheDatePicker() throws Exception {
        // 注册 (as from 添加账号): a new account has no birthday yet
        Activity verify = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), RegistIdentifyPhoneActivity.class));
        // Polls, the settle being the loop body, until the backend has issued an image captcha, at
        // most 50 rounds of 100 ms; the code is then typed into et_check.
        for (int i = 0; i < 50 && backend.data().getString("account_captcha") == null; i++) StartApp.settle(100, verify);
        StartApp.settle(200, verify);
        ((EditText) verify.findViewById(R.id.et_phone)).setText("13900000009");
        ((EditText) verify.findViewById(R.id.et_check)).setText(backend.data().getString("account_captcha"));
        verify.findViewById(R.id.tv_get_message).performClick();
        StartApp.settle(1000, verify);
        ((EditText) verify.findViewById(R.id.et_checksms)).setText(backend.data().getJSONObject("account_codes").getString("0:13900000009"));
        verify.findViewById(R.id.btn_next).performClick();
        StartApp.settle(2000, verify);
        // The next start from the verify screen is the form for user name and password.
        Activity fill = StartApp.launch(Shadows.shadowOf(verify).getNextStartedActivity());
        ((EditText) fill.findViewById(R.id.et_username)).setText("dave");
        ((EditText) fill.findViewById(R.id.et_password)).setText("dave1234");
        fill.findViewById(R.id.btn_submit).performClick();
        // Waits until the session's user name becomes dave, showing that signing up also logged
        // the new user in.
        for (int i = 0; i < 50 && !"dave".equals(UserSession.getInstance().getUserName()); i++) StartApp.settle(100, fill);

        // Opened as dave, who has no birthday yet, unlike alice in the setup.
        Activity mine = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), PersonDetailActivity.class));
        StartApp.settle(1000, mine);
        mine.findViewById(R.id.birthday_view).performClick();
        // isShowing is checked as well as the type, since the latest dialog could be one already
        // dismissed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
