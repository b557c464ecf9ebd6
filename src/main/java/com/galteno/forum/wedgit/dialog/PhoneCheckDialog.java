/*
 * A dialog for verifying a phone number in two steps. The user types the text from a captcha image
 * and requests an SMS code for the stored phone. The user then submits that code through
 * PhoneCodeRequester, and a zero ret value notifies the VerifiedListener and closes the dialog.
 * The SMS button switches between a clickable state and a 50-second countdown, and a non-null
 * countDownTimer blocks any state change until the countdown ends. setListener has to be called
 * before a successful verification, because that path calls the listener directly.
 */
package com.galteno.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.galteno.forum.R;
import com.galteno.forum.api.PhoneCodeRequester;
import com.galteno.forum.base.ImageLoadManager;
import com.galteno.forum.entity.ResultCallback;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.host.ApiPaths;
import com.galteno.forum.util.StringUtils;

/**
 * 手机验证的弹框
 */
public class PhoneCheckDialog extends Dialog
{
    private VerifiedListener listener;
    private EditText imgCodeInput, smsCodeInput;
    private Button codeButton, okButton, cancelButton;
    private ImageView checkImage;
    private PhoneCodeRequester<SimpleReplyEntity> requester;
    private CountDownTimer countDownTimer;
    private Context context;
    private String phone;

    public PhoneCheckDialog(Context context, int themeResId)
    {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    /**
     * Applies the DialogTheme style and stores the phone number. The number is read only when a
     * button is clicked, so both requests send it.
     */
    public PhoneCheckDialog(Context context, String phone)
    {
        this(context, R.style.DialogTheme);
        this.context = context;
        this.phone = phone;
        initViews();
    }

    private void initViews()
    {
        setContentView(R.layout.dialog_phone_check);
        imgCodeInput = (EditText) findViewById(R.id.et_img_code);
        codeButton = (Button) findViewById(R.id.btn_code);
        okButton = (Button) findViewById(R.id.ok);
        cancelButton = (Button) findViewById(R.id.cancel);
        smsCodeInput = (EditText) findViewById(R.id.et_sms_code);
        checkImage = (ImageView) findViewById(R.id.imv_check);
        requester = new PhoneCodeRequester<SimpleReplyEntity>();
        refreshImageCode();
		codeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// An SMS code can only be requested after a captcha value has been entered. If the
				// field is empty, a toast prompts for it and no request is sent.
				String code = imgCodeInput.getText().toString();
				if (StringUtils.isEmpty(code))
				{
					Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_LONG).show();
				}
				else
				{
					sendSmsCode(code);
				}
			}
		});
		okButton.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				String code = smsCodeInput.getText().toString();
				verifySmsCode(code);
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				dismiss();
			}
		});
		checkImage.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				refreshImageCode();
			}
		});
    }

    /**
     * Sends the phone and the entered SMS code. A ret of 0 fires onVerified and then dismisses the
     * dialog. Any other ret leaves the dialog open and shows no message.
     */
    private void verifySmsCode(String code)
    {
	    requester.verifySmsCode(phone, code, new ResultCallback<SimpleReplyEntity>()
	    {
		    @Override
		    public void onSuccess(SimpleReplyEntity m)
		    {
				handleSuccess(m);
			}
		    @Override public void onBefore(Request request)
		    {
			    super.onBefore(request);
		    }

		    @Override public void onAfter()
		    {
			    super.onAfter();
		    }

		    @Override public void onError(Request request, Exception e, int id)
		    {
			    super.onError(request, e, id);
			    try {
				    // A failed request only shows the localized failure toast. Any exception
				    // raised while fetching the string or showing the toast is caught and printed.
				    String requestFailStr = context.getResources().getString(R.string.http_request_failed);
				    Toast.makeText(context, requestFailStr, Toast.LENGTH_SHORT).show();
			    } catch (Exception e1) {
				    e1.printStackTrace();
			    }
		    }

		    public void handleSuccess(SimpleReplyEntity m)
		    {
			    super.onSuccess(m);
			    if(m.getRet() == 0)
			    {
				    listener.onVerified();
				    dismiss();
			    }
		    }
	    });
    }

    /**
     * The phone and captcha are sent together to request an SMS code. On ret 0 the button goes
     * into the countdown state. Otherwise the button is reset and a new captcha is loaded, which
     * also clears the captcha field.
     */
    private void sendSmsCode(String code)
    {
		requester.requestSmsCode(phone, code, new ResultCallback<SimpleReplyEntity>()
		{
			@Override
			public void onSuccess(SimpleReplyEntity m)
			{
				handleSuccess(m);
			}
			@Override public void onBefore(Request request)
			{
				super.onBefore(request);
			}

			@Override public void onAfter()
			{
				super.onAfter();
			}

			@Override public void onError(Request request, Exception e, int id)
			{
				super.onError(request, e, id);
				try {
					String requestFailStr = context.getResources().getString(R.string.http_request_failed);
					Toast.makeText(context, requestFailStr, Toast.LENGTH_SHORT).show();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			public void handleSuccess(SimpleReplyEntity m)
			{
				super.onSuccess(m);
				if(m.getRet() == 0)
				{
					updateButtonState(2);
				}
				else
				{
					updateButtonState(1);
					refreshImageCode();
				}
			}
		});
    }

    private void startCountDown()
    {
        // The timer runs for 50 seconds and ticks every second. The label shows the whole seconds
        // left, so 49500 ms remaining shows 49.
        countDownTimer = new CountDownTimer(50 * 1000,1000) {
            @Override
            public void onTick(long millisUntilFinished)
            {
                codeButton.setText(String.format("%d秒后重获", millisUntilFinished/1000));
            }

            @Override
            public void onFinish()
            {
                // The timer is set to null before the reset because updateButtonState ignores
                // every request while a timer exists. Without this line the button would stay
                // disabled.
                countDownTimer = null;
                updateButtonState(1);
            }
        };
        countDownTimer.start();
    }

    /**
     * This must match the 50-second timer length so the first label agrees with the countdown.
     */
    private static final int codeTimes = 50;
    //1正常 2倒计时
    private void updateButtonState(int state)
    {
        // While a countdown is running, any state request is dropped, so a late reply cannot
        // restart or reset the timer. A state other than 1 or 2 does nothing.
        if(countDownTimer == null)
        {
            switch (state)
            {
                case 1:
                    codeButton.setClickable(true);
                    codeButton.setTextColor(Color.parseColor("#669cff"));
                    codeButton.setText("获取验证码");
                    break;
                case 2:
                    codeButton.setClickable(false);
                    codeButton.setTextColor(context.getResources().getColor(R.color.color_999999));
                    codeButton.setText(String.format("%d秒后重获", codeTimes));
                    startCountDown();
                    break;
            }
        }
    }

    /**
     * Clears the typed captcha and reloads the image from the auth code path. This runs at setup,
     * when the image is tapped, and after a failed SMS request.
     */
    private void refreshImageCode()
    {
        imgCodeInput.setText("");
        ImageLoadManager.getInstance()
                .displayImage(checkImage, ApiPaths.buildUrl(ApiPaths.fenleiAuthCodePath));
    }

    /**
     * Gives the ok and cancel buttons their localized labels, makes them visible, and then shows
     * the dialog.
     */
    public void showConfirmButtons()
    {
        okButton.setText(context.getResources().getString(R.string.confirm));
        cancelButton.setText(context.getResources().getString(R.string.cancel));
        okButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        show();
    }

    public void setListener(VerifiedListener listener)
    {
        this.listener = listener;
    }

    /**
     * The owner implements this to be told when the SMS code is accepted with ret 0.
     */
    public interface VerifiedListener
    {
        void onVerified();
    }
}
