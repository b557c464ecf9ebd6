/*
 * Asks the user to confirm the phone number already bound to the account, or the email on
 * non-phone account types, before letting them bind a new phone. Setup shows the masked bound
 * value, wires the four clickable views to onClick, and asks the server whether a picture code is
 * required. sendCode requests a code for the bound value and passes the picture code. verify
 * submits the typed code and, on ret 0, opens BindPhoneActivity and closes this screen.
 * picCodeOpen links the steps: it decides whether the picture row is shown and whether sendCode
 * demands a picture code.
 */
package com.galteno.forum.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galteno.forum.R;
import com.galteno.forum.api.AccountApiClient;
import com.galteno.forum.api.ApiClient;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.base.ImageLoader;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.BaseResultEntity;
import com.galteno.forum.entity.login.VerifyCodeEntiry;
import com.galteno.forum.host.ApiPaths;
import com.galteno.forum.util.AccountType;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.StringUtils;
import com.wangjing.dbhelper.session.UserSession;

/**
 * 验证已绑定的手机：向当前绑定的手机（邮箱站点为邮箱）发验证码，验证通过后进入绑定新手机
 */
public class VerifyBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText picCodeEdit;
    private EditText verifyCodeEdit;
    private ImageView picCodeView;
    private TextView sendButton;
    /**
     * 1 when the server requires a picture code. It is 0 until the check succeeds, and stays 0
     * when the check reports failure or returns no data.
     */
    private int picCodeOpen;
    /**
     * One client instance serves both the send and the verify requests.
     */
    private final AccountApiClient<BaseResultEntity> request = new AccountApiClient<>();

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_verify_bind_phone);
        setSlidrCanBack();
        picCodeEdit = (EditText) findViewById(R.id.et_pic_code);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
        picCodeView = (ImageView) findViewById(R.id.iv_pic_code);
        sendButton = (TextView) findViewById(R.id.btn_code);
        // The account type picks both the masked value shown here and, later in sendCode, which
        // send request is used.
        boolean phone = AccountType.getType() == AccountType.PHONE;
        String bound = phone ? DensityUtil.hidePhone(UserSession.getInstance().getPhone())
                : DensityUtil.hideEmail(UserSession.getInstance().getUserDataEntity().getEmail());
        ((TextView) findViewById(R.id.tv_phone)).setText((phone ? "已绑定手机：" : "已绑定邮箱：") + bound);
        findViewById(R.id.rl_finish).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        sendButton.setOnClickListener(this);
        picCodeView.setOnClickListener(this);
        new ApiClient<VerifyCodeEntiry>().checkImageVerifyOpen(new ResponseCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry response) {
                // Any result other than open equal to 1 hides the picture row, and sendCode then
                // accepts an empty picture code.
                picCodeOpen = response.getRet() == 0 && response.getData() != null ? response.getData().getOpen() : 0;
                findViewById(R.id.ll_pic_code).setVisibility(picCodeOpen == 1 ? View.VISIBLE : View.GONE);
                if (picCodeOpen == 1) {
                    refreshPicCode();
                }
            }
        });
    }

    /**
     * The input is cleared along with reloading the image, so an old answer is not sent against a
     * new picture.
     */
    private void refreshPicCode() {
        picCodeEdit.setText("");
        ImageLoader.getInstance().displayImage(picCodeView, ApiPaths.buildUrl(ApiPaths.userAuthcodePath));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.iv_pic_code:
                refreshPicCode();
                break;
            case R.id.btn_code:
                sendCode();
                break;
            case R.id.btn_next:
                verify();
                break;
        }
    }

    private void sendCode() {
        String picCode = picCodeEdit.getText().toString();
        // The picture code is checked only when required; otherwise whatever is typed, including
        // nothing, is passed along.
        if (picCodeOpen == 1 && StringUtils.isEmpty(picCode)) {
            Toast.makeText(context, "请先填写图形验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        ResponseCallback<BaseResultEntity> callback = new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                if (response.getRet() == 0) {
                    // After a successful send the button stays disabled with its new label;
                    // nothing in this class enables it again.
                    sendButton.setEnabled(false);
                    sendButton.setText("验证码已发送");
                } else {
                    Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT).show();
                    // After a failed send a fresh picture is loaded, so the next attempt uses a
                    // new picture code.
                    if (picCodeOpen == 1) {
                        refreshPicCode();
                    }
                }
            }
        };
        if (AccountType.getType() == AccountType.PHONE) {
            // Both branches pass the same purpose value 4 and the same picture code; only the
            // request method differs by account type.
            request.sendVerifyCode(4, picCode, callback);
        } else {
            request.sendOtherVerifyCode(4, picCode, callback);
        }
    }

    private void verify() {
        // The code is trimmed and must be non-empty before any request is made.
        String code = verifyCodeEdit.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        request.verifyMyPhoneCode(code, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                if (response.getRet() == 0) {
                    // Finishing after opening the next screen removes this one from the back
                    // stack, so leaving BindPhoneActivity does not return here.
                    startActivity(new Intent(context, BindPhoneActivity.class));
                    finish();
                } else {
                    Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
