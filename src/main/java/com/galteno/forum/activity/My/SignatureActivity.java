/*
 * Lets the user edit their signature in an EditText placed in the shared profile-list layout and
 * save it with the header's right-hand button. Saving trims the text and sends it with the profile
 * update request. Only on ret 0 does the screen update the cached session user, write that user to
 * the local database, post refresh events on the application bus and close.
 */
package com.galteno.forum.activity.My;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.cmd.UpdateUserInfoEvent;
import com.galteno.forum.entity.my.ProfileEntity;
import com.galteno.forum.event.RefreshBlacklistEvent;
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.session.UserSession;

/**
 * 编辑签名：保存后个人主页与资料页刷新签名
 */
public class SignatureActivity extends BaseActivity {

    private String signature;
    private EditText signatureText;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            signature = getIntent().getStringExtra("signature");
        }
        setContentView(R.layout.activity_profile_list);
        setSlidrCanBack();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.signature_title);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        signatureText = new EditText(this);
        signatureText.setHint(R.string.signature_hint);
        // A missing signature extra starts the field empty rather than showing null.
        signatureText.setText(signature == null ? "" : signature);
        ((FrameLayout) findViewById(R.id.fl_content)).addView(signatureText);
        TextView saveView = (TextView) findViewById(R.id.tv_right);
        saveView.setText(R.string.profile_save);
        saveView.setVisibility(View.VISIBLE);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are dropped before sending, so an all-space entry is
                // saved as an empty signature.
                saveSignature(signatureText.getText().toString().trim());
            }
        });
    }

    private void saveSignature(final String sign) {
        new ApiPresenter<ProfileEntity>().updateProfile(3, sign, new ResponseCallback<ProfileEntity>() {
            @Override
            public void onSuccess(ProfileEntity entity) {
                // On a nonzero ret the server's text is shown in a toast and the screen stays open
                // with the typed text intact.
                if (entity.getRet() != 0) {
                    Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The stored sign is the same trimmed value that was sent. The session copy is
                // updated before it is written through DaoManager, so the database receives the
                // new signature.
                UserSession.getInstance().getUserDataEntity().setSign(sign);
                DaoManager.getInstance().updateUser(UserSession.getInstance().getUserDataEntity());
                // Both events are posted before finish, so bus listeners are told to refresh as
                // this screen closes.
                MyApplication.getBus().post(new RefreshBlacklistEvent());
                MyApplication.getBus().post(new UpdateUserInfoEvent());
                finish();
            }
        });
    }
}
