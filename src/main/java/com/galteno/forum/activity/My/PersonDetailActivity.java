/*
 * Shows the signed-in user's profile and lets the user change avatar, gender, birthday, nickname,
 * signature, phone or email binding and shipping address. The user views are filled only after the
 * app settings callback, which first toggles rows by server flags; each resume also requests
 * profile data for the completion label, authentication rows, register info and enterprise chat
 * entry. Inline edits go through updateProfileField, which on success updates the view, the
 * session entity and the local database. Avatar changes run album or camera, then rotation and
 * cropping, then an upload service, and finish through bus events handled further down.
 */
package com.galteno.forum.activity.My;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.MyApplication;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.activity.Chat.CompanyChatActivity;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.My.wallet.MyShippingAddressActivity;
import com.galteno.forum.activity.photo.PhotoActivity;
import com.galteno.forum.activity.publish.camera.CameraConfig;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.BirthdayChangedEvent;
import com.galteno.forum.event.GenderChangedEvent;
import com.galteno.forum.event.NameChangedEvent;
import com.galteno.forum.event.NicknameChangedEvent;
import com.galteno.forum.event.PhoneBoundEvent;
import com.galteno.forum.event.RefreshBlacklistEvent;
import com.galteno.forum.event.profile.RecordEvent;
import com.galteno.forum.event.upload.AvatarUpdatedEvent;
import com.galteno.forum.event.upload.AvatarUploadEvent;
import com.galteno.forum.event.upload.AvatarUploadFailedEvent;
import com.galteno.forum.entity.cmd.UpdateUserInfoEvent;
import com.galteno.forum.entity.my.AuthPersonListEntity;
import com.galteno.forum.entity.my.BasicInfoEntity;
import com.galteno.forum.entity.my.ProfileEntity;
import com.galteno.forum.entity.my.ResultUploadAvatarEntity;
import com.galteno.forum.listener.SettingListener8;
import com.galteno.forum.service.UpLoadService;
import com.galteno.forum.util.AccountManager;
import com.galteno.forum.util.AccountType;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.DateUtils;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.FileUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.CustomItemDialog;
import com.galteno.forum.wedgit.dialog.ActionDialog;
import com.galteno.forum.wedgit.dialog.InputDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Registers itself as a settings listener so that onBaseSettingSucceed drives the first render; it
 * removes itself again in that callback and in onDestroy.
 */
public class PersonDetailActivity extends BaseActivity implements SettingListener8 {
    @BindView(com.galteno.forum.R.id.img_head)
    SimpleDraweeView img_head;
    @BindView(com.galteno.forum.R.id.tv_username)
    TextView tv_username;
    @BindView(com.galteno.forum.R.id.btn_next)
    Button btn_next;
    @BindView(com.galteno.forum.R.id.signature_view)
    RelativeLayout signature_view;
    @BindView(com.galteno.forum.R.id.tv_signature)
    TextView tv_signature;
    @BindView(com.galteno.forum.R.id.phone_view)
    RelativeLayout phone_view;
    @BindView(com.galteno.forum.R.id.tvPhone)
    TextView tvPhone;
    @BindView(com.galteno.forum.R.id.tvPhoneNum)
    TextView tvPhoneNum;
    @BindView(com.galteno.forum.R.id.tv_gender)
    TextView tv_gender;
    @BindView(com.galteno.forum.R.id.tv_level)
    TextView tv_level;
    @BindView(com.galteno.forum.R.id.tv_percent)
    TextView tv_percent;
    @BindView(com.galteno.forum.R.id.tvRename)
    TextView tvRename;
    @BindView(com.galteno.forum.R.id.rl_username)
    RelativeLayout rlUsername;
    @BindView(com.galteno.forum.R.id.imvUserNameForward)
    ImageView imvUserNameForward;
    @BindView(com.galteno.forum.R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(com.galteno.forum.R.id.birthday_view)
    RelativeLayout birthday_view;
    @BindView(com.galteno.forum.R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(com.galteno.forum.R.id.tv_nickname)
    TextView tv_nickname;

    @BindView(com.galteno.forum.R.id.ll_auth_list)
    LinearLayout ll_auth_list;
    @BindView(com.galteno.forum.R.id.v_short_line)
    View v_short_line;
    @BindView(com.galteno.forum.R.id.v_long_line)
    View v_long_line;

    @BindView(com.galteno.forum.R.id.register_time)
    RelativeLayout register_time;
    @BindView(com.galteno.forum.R.id.tv_register_name)
    TextView tv_register_name;
    @BindView(com.galteno.forum.R.id.tv_register_time)
    TextView tv_register_time;
    @BindView(com.galteno.forum.R.id.rl_item_chat)
    RelativeLayout rl_item_chat;

    /**
     * Set only when an ACTION_VIEW intent opened the screen as the root of its task; onBackPressed
     * then calls finishToMain instead of finish.
     */
    private boolean isTaskRootLaunch = false;

    /**
     * Cached user entity, refreshed by showUserInfo and the gender and birthday events;
     * updateProfileField writes each accepted change both here and to the session entity.
     */
    UserDataEntity userData;
    /**
     * Serves both the profile load in onResume and the single-field updates.
     */
    ApiPresenter<ProfileEntity> profileRequest;
    /**
     * Sends the uploaded avatar key once UpLoadService reports success.
     */
    ApiPresenter<ResultUploadAvatarEntity> avatarRequest;
    /**
     * Spinner shown from the crop result until the avatar upload finishes; the error callback, the
     * failure events and handleAvatarUpload dismiss it.
     */
    private ProgressDialog progressDialog;

    /**
     * Output target of the system crop intent; only startPhotoZoom assigns it.
     */
    private Uri photoUri;
    private File photoFile;
    /**
     * Two-option sheet for the avatar row: the first option opens the album and the second opens
     * the camera.
     */
    private ActionDialog avatarDialog;
    /**
     * Snapshot posted as a RecordEvent by postBasicInfo when leaving. Sign, header and phone are
     * set as they change, while sex and birthday are copied from the text views at posting time.
     */
    private BasicInfoEntity basicInfo;

    /**
     * Account type from AccountType.getType(). A value of 0 shows and checks the phone number and
     * 1 the email. Other values get the email label and a masked email, and for them the phone row
     * always opens BindPhoneActivity.
     */
    private int loginType = 0;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView so that the @BindView fields resolve against
        // the inflated layout. The bus registration lets the onEvent handlers below receive
        // events.
        setContentView(com.galteno.forum.R.layout.activity_person_detail);
        setSlidrCanBack();
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        loginType = AccountType.getType();

        basicInfo = new BasicInfoEntity();

        profileRequest = new ApiPresenter<>();
        avatarRequest = new ApiPresenter<>();
        // Created once and reused for every avatar upload.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在上传头像...");

        avatarDialog = new ActionDialog(context);
        // An int extra "detail" of 2 hides the next button. Any other value shows it, including a
        // missing extra, which defaults to 0. onBaseSettingSucceed may later override this with
        // the server's hide flag.
        int detail = 0;
        if (getIntent() != null) {
            detail = getIntent().getIntExtra("detail", 0);
            // Only ACTION_VIEW launches can set the root flag; for any other action it keeps its
            // initial false.
            if (Intent.ACTION_VIEW.equals(this.getIntent().getAction())) {
                if (isTaskRoot()) {
                    isTaskRootLaunch = true;
                } else {
                    isTaskRootLaunch = false;
                }
            }
        }
        if (detail == 2) {
            btn_next.setVisibility(View.GONE);
        } else {
            btn_next.setVisibility(View.VISIBLE);
        }

        // The login redirect runs only when the base class provides a loadingView. Without one, a
        // logged-out user stays on this screen, and onResume skips loadProfile.
        if (loadingView != null) {
            loadingView.showLoading(false);
            if (!UserSession.getInstance().isLogin()) {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
                finish();
                return;
            }
        }
        // The listener is added last; its callback, not this method, fills the user views.
        showPhoneLabel();
        AppSettingManager.getInstance().addListener(this);
    }

    /**
     * Label text follows loginType: 0 shows the phone label and any other value shows the
     * verify_mail string.
     */
    private void showPhoneLabel() {
        if (loginType == 0) {
            tvPhone.setText("手机");
        } else {
            tvPhone.setText(com.galteno.forum.R.string.verify_mail);
        }
    }

    @Override
    public void onBackPressed() {
        // The snapshot is posted before finishing so that listeners get the values shown at exit;
        // an rl_finish click also routes here.
        postBasicInfo();
        if (isTaskRootLaunch) {
            finishToMain();
        } else {
            this.finish();
        }
    }

    @Override
    public void onBaseSettingSucceed(boolean succeed) {
        // The listener is removed first so that one settings load drives one render; onResume adds
        // it again after a failed load.
        AppSettingManager.getInstance().removeListener(this);
        if (succeed) {
            if (loadingView != null) {
                loadingView.dismissLoadingView();
            }

            // getIsNeedHide 0 shows the next button and any other value hides it, overriding the
            // intent-based choice made at startup.
            if (AppSettingManager.getInstance().getIsNeedHide() == 0) {
                btn_next.setVisibility(View.VISIBLE);
            } else {
                btn_next.setVisibility(View.GONE);
            }

            //update userinfo ui
            if (AppSettingManager.getInstance().getIsOpenRename() == 1) {
                imvUserNameForward.setVisibility(View.VISIBLE);
                tvRename.setVisibility(View.VISIBLE);
            } else {
                imvUserNameForward.setVisibility(View.GONE);
                tvRename.setVisibility(View.GONE);
            }

            // The user fields are painted only after a successful settings load.
            showUserInfo();

        } else {
            if (loadingView != null) {
                // The retry click calls loadSettings again; while settings fail, the user fields
                // stay unfilled.
                loadingView.showFailed(9998);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppSettingManager.getInstance().loadSettings();
                    }
                });
            }
        }
    }

    /**
     * Fills the header views from the session's user entity. Any exception is printed and
     * swallowed, and showGender runs afterward regardless.
     */
    private void showUserInfo() {
        try {
            userData = UserSession.getInstance().getUserDataEntity();
            if (userData != null) {
                ImageUtils.loadAvatar(context, img_head, userData.getFaceurl());
                // This raw number is replaced just below by either the masked value or the binding
                // prompt.
                tvPhoneNum.setText(userData.getPhone());
            }

            if (userData != null) {
                // When the account type has no contact stored, an orange binding prompt is shown;
                // for email accounts the verify_mail string is inserted into the prompt text.
                if ((loginType == 0 && TextUtils.isEmpty(userData.getPhone())) ||
                        (loginType == 1 && TextUtils.isEmpty(userData.getEmail()))) {
                    if (loginType == 0) {
                        tvPhoneNum.setText("安全等级低马上绑定手机");
                    } else {
                        String verifyText = String.format("安全等级低马上绑定%s",getString(com.galteno.forum.R.string.verify_mail));
                        tvPhoneNum.setText(verifyText);
                    }
                    tvPhoneNum.setTextColor(ContextCompat.getColor(context, com.galteno.forum.R.color.orange_ff7a40));
                } else {
                    if (loginType == 0) {
                        // A bound contact is masked by DensityUtil.hidePhone or hideEmail and
                        // shown in black, which resets any earlier orange prompt.
                        String phoneNum = DensityUtil.hidePhone(userData.getPhone());
                        tvPhoneNum.setText(phoneNum);
                    }else{
                        String email = DensityUtil.hideEmail(userData.getEmail());
                        tvPhoneNum.setText(email);
                    }
                    tvPhoneNum.setTextColor(ContextCompat.getColor(context, com.galteno.forum.R.color.black));
                }
            }

            String sign = userData.getSign();
            // An empty sign shows the user_sign_empty placeholder, but basicInfo keeps an empty
            // string, so the placeholder is never posted as the user's sign.
            if (StringUtils.isEmpty(sign)) {
                sign = getString(com.galteno.forum.R.string.user_sign_empty);
                basicInfo.setSign("");
            } else {
                basicInfo.setSign(sign);
            }
            tv_signature.setText(sign);
            // Appending an empty string turns a null value into the text "null";
            // showBirthdayPicker checks for that text when it reads tv_birthday back.
            tv_username.setText(userData.getUsername() + "");
            tv_level.setText(userData.getLevel() + "");
            tv_birthday.setText(userData.getBirthday() + "");

            // The rename-card text is replaced only when it is non-empty; otherwise the layout's
            // own text stays.
            if (!StringUtils.isEmpty(userData.getRename_card()))
                tvRename.setText(userData.getRename_card() + "");

            if (userData.getNickname() == null) {
                tv_nickname.setText("");
            } else {
                tv_nickname.setText(userData.getNickname());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        showGender();
    }

    /**
     * Maps the gender code: 1 shows sex_one, 2 shows sex_two, and any other value shows the fixed
     * privacy label. An exception leaves the text unchanged.
     */
    private void showGender() {
        try {
            if (userData.getGender() == 1) {
                tv_gender.setText(DensityUtil.getString(com.galteno.forum.R.string.sex_one));
            } else if (userData.getGender() == 2) {
                tv_gender.setText(DensityUtil.getString(com.galteno.forum.R.string.sex_two));
            } else {
                tv_gender.setText("保密");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One ButterKnife handler serves every editable row. Rows whose editor is another activity are
     * disabled before launch and re-enabled in onResume, so repeated taps before returning do not
     * launch it again.
     */
    @OnClick({com.galteno.forum.R.id.birthday_view, com.galteno.forum.R.id.gender_view, com.galteno.forum.R.id.phone_view, com.galteno.forum.R.id.avatar_view, com.galteno.forum.R.id.rl_username, com.galteno.forum.R.id.rl_address, com.galteno.forum.R.id.signature_view, com.galteno.forum.R.id.rl_finish, com.galteno.forum.R.id.btn_next, com.galteno.forum.R.id.nickname_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.galteno.forum.R.id.btn_next:
                // isFastClick drops rapid repeat taps. Enterprise accounts, as read from the
                // loaded settings, get a toast instead of the edit screen.
                if (DensityUtil.isFastClick()) return;
                if (AppSettingManager.getInstance().loadSettings().getIs_enterprise() == 1) {
                    Toast.makeText(context, context.getResources().getString(com.galteno.forum.R.string.is_enterprise_message), Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(context, EditPersonInfoActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;

            case com.galteno.forum.R.id.avatar_view:
                // The option listeners are attached again on each show, replacing the earlier
                // ones; a logged-out tap goes to LoginActivity instead.
                if (UserSession.getInstance().isLogin()) {
                    avatarDialog.show();
                    avatarDialog.getFirstOption().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            avatarDialog.dismiss();
                            openAlbum();
                        }
                    });
                    avatarDialog.getSecondOption().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            avatarDialog.dismiss();
                            openCamera();
                        }
                    });
                } else {
                    Intent intent1 = new Intent(context, LoginActivity.class);
                    startActivity(intent1);
                }
                break;

            case com.galteno.forum.R.id.birthday_view:
                // The row stays disabled until showDatePicker's dismiss listener or a parse
                // failure in showBirthdayPicker re-enables it.
                if (!UserSession.getInstance().isLogin()) return;
                birthday_view.setClickable(false);
                showBirthdayPicker(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // A date is saved only when the picker view is still on screen.
                        if (view.isShown()) {
                            try {
                                // Builds yyyy/MM/dd with zero padding. monthOfYear is zero-based,
                                // so monthOfYear 2 and dayOfMonth 5 give the year followed by
                                // "/03/05". The fixed width keeps the substring positions in
                                // showBirthdayPicker valid.
                                String birth = year + "/";
                                if (monthOfYear + 1 < 10) {
                                    birth = birth + "0" + (monthOfYear + 1) + "/";
                                } else {
                                    birth = birth + (monthOfYear + 1) + "/";
                                }
                                if (dayOfMonth < 10) {
                                    birth = birth + "0" + dayOfMonth;
                                } else {
                                    birth = birth + dayOfMonth;
                                }
                                // Field 4 sends the birthday; the label changes only after the
                                // server accepts it.
                                updateProfileField(4, birth);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                break;

            case com.galteno.forum.R.id.gender_view:
                // The first choice sends gender code "1" and the second "2"; no option sends the
                // code shown as the privacy label.
                final CustomItemDialog genderDialog = new CustomItemDialog(context,com.galteno.forum.R.style.DialogTheme);
                genderDialog.setTexts(DensityUtil.getString(com.galteno.forum.R.string.sex_one), DensityUtil.getString(com.galteno.forum.R.string.sex_two));
                genderDialog.show();
                genderDialog.getFirstText().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateProfileField(2, "1");
                        genderDialog.dismiss();
                    }
                });
                genderDialog.getSecondText().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateProfileField(2, "2");
                        genderDialog.dismiss();
                    }
                });
                break;

            case com.galteno.forum.R.id.nickname_view:
                // The value is trimmed first. An empty result keeps the dialog open with a toast;
                // otherwise the dialog closes before the request is sent.
                final InputDialog inputDialog = new InputDialog(context);
                inputDialog.show();
                inputDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String nickName = inputDialog.getEditText().getText().toString().trim();
                        if (StringUtils.isEmpty(nickName)) {
                            Toast.makeText(PersonDetailActivity.this.context, "昵称不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        inputDialog.dismiss();
                        updateProfileField(5, nickName);
                    }
                });
                break;


            case com.galteno.forum.R.id.phone_view:
                if (!UserSession.getInstance().isLogin()) return;
                phone_view.setClickable(false);
                // When a contact is bound for the account type, the row opens
                // VerifyBindPhoneActivity; otherwise, including when userData is null, it opens
                // BindPhoneActivity.
                if (userData != null && ((loginType == 0 && !TextUtils.isEmpty(userData.getPhone())) ||
                        (loginType == 1 && !TextUtils.isEmpty(userData.getEmail())))) {
                    Intent intent1 = new Intent(context, VerifyBindPhoneActivity.class);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(context, BindPhoneActivity.class);
                    startActivity(intent1);
                }

                break;
            case com.galteno.forum.R.id.rl_username:
                // The rename card URL opens only while the rename setting is 1, which matches the
                // visibility set in onBaseSettingSucceed.
                if (AppSettingManager.getInstance().getIsOpenRename() == 1) {
                    AdRouter.openDirect(this, AppSettingManager.getInstance().getRenameCardUrl(), null);
                }
                break;
            case com.galteno.forum.R.id.signature_view:
                if (!UserSession.getInstance().isLogin()) return;
                signature_view.setClickable(false);
                // The current sign travels as the "signature" extra to SignatureActivity.
                Intent intent1 = new Intent(context,SignatureActivity.class);
                intent1.putExtra("signature",userData.getSign());
                context.startActivity(intent1);
                break;

            case com.galteno.forum.R.id.rl_address:
                Intent intent2 = new Intent(context, MyShippingAddressActivity.class);
                startActivity(intent2);
                break;

            case com.galteno.forum.R.id.rl_finish:
                onBackPressed();
                break;
        }
    }

    /**
     * Sex and birthday are read from the display text, so the posted values are the gender label
     * and the birthday as shown, not the stored codes.
     */
    private void postBasicInfo() {
        RecordEvent recordEvent = new RecordEvent();
        recordEvent.setType(18);
        basicInfo.setSex(tv_gender.getText().toString());
        basicInfo.setBirthday(tv_birthday.getText().toString());
        recordEvent.setInfo(basicInfo);
        MyApplication.getBus().post(recordEvent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // A grant for request 125 calls openCamera again; a denial or an empty result shows a
            // toast.
            case 125:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Album (2020) and camera (2040) results share the path logic. The "photo_path" extra
            // is preferred; with no Intent, the first entry of the shared selected-image list is
            // used, and openAlbum cleared that list before launching.
            case 2020:
            case 2040:
                String path = null;
                if (data != null) {
                    path = data.getStringExtra("photo_path");
                } else {
                    path = MyApplication.getmSeletedImg().get(0);
                }
                // An empty path skips cropping without any message.
                if (!StringUtils.isEmpty(path)) {
                    cropAvatar(Uri.parse(path));
                }
                break;

            // 2030 is the crop result from CropImageActivity or startPhotoZoom. The upload itself
            // runs in UpLoadService, and its outcome arrives later through the avatar upload
            // events handled below.
            case 2030:
                if (resultCode == RESULT_OK) {
                    //显示进度条
                    progressDialog.show();
                    try {
                        Intent upLoadIntent = new Intent(context, UpLoadService.class);
                        upLoadIntent.putExtra("type", 4);
                        // onEvent(AvatarUploadEvent) matches the "type_detail" tag, so uploads
                        // started by other screens are ignored here.
                        upLoadIntent.putExtra("from_type", "type_detail");
                        startService(upLoadIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Normalises orientation before cropping. When readPictureDegree reports a non-zero angle, the
     * image is decoded and sampled to the screen size, rotated, and written back as JPEG over the
     * same file, so the cropper gets the rotated image. The path then goes to CropImageActivity
     * with request 2030.
     */
    private void cropAvatar(Uri uri) {
        if (uri == null) {
            Toast.makeText(this, "无法裁剪", Toast.LENGTH_SHORT).show();
            return;
        }
        // FileUtil.getPath turns the parsed Uri back into a file path, which both the rotation
        // step and the crop extra use.
        String path = FileUtil.getPath(this, uri);
        int degree = ImageUtils.readPictureDegree(path);
        if (degree != 0) {
            File destFile = new File(path);
            Bitmap tempBmp = ImageUtils.rotateBitmap(ImageUtils.decodeSampledBitmap(path, DensityUtil.getScreenWidth(this), DensityUtil.getScreenHeight(this)), degree);
            try {
                tempBmp.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(destFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(PersonDetailActivity.this, CropImageActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, 2030);
    }

    /**
     * Called on each resume while the user is logged in. The response updates only the
     * server-driven views, not the fields that showUserInfo fills.
     */
    private void loadProfile() {
        profileRequest.requestProfile(UserSession.getInstance().getUid(), new ResponseCallback<ProfileEntity>() {
            @Override
            public void onSuccess(ProfileEntity data) {
                ProfileEntity entity = data;
                handleProfile(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // A null data object hides the percent label. Any exception from the payload, such as
            // a color string that Color.parseColor rejects, is printed, and the views not yet
            // reached keep their state.
            public void handleProfile(final ProfileEntity entity) {
                super.onSuccess(entity);
                try {
                    final ProfileEntity.DataEntity data = entity.getData();
                    if (data != null) {
                        // Only when profile_done is 0 does the percent text appear, and a click on
                        // it opens profile_url. Any other value leaves the label as it was.
                        if (data.getProfile_done() == 0) {
                            String percent = entity.getData().getProfile_percent() + "";

                            if (StringUtils.isEmpty(percent)) {
                                tv_percent.setVisibility(View.GONE);
                                percent = "";
                            } else {
                                tv_percent.setVisibility(View.VISIBLE);
                            }

                            tv_percent.setText(percent);
                            tv_percent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AdRouter.openDirect(context, data.getProfile_url(), null);
                                }
                            });
                        }

                        showAuthList(data.getList());

                        // Only the first profile_info entry is shown; an empty or missing list
                        // hides the register row.
                        if (data.getProfile_info() != null && data.getProfile_info().size() > 0) {
                            register_time.setVisibility(View.VISIBLE);
                            ProfileEntity.DataEntity.ProfileInfo profileInfo = data.getProfile_info().get(0);
                            tv_register_name.setText(profileInfo.getName());
                            tv_register_time.setText(profileInfo.getText());
                            String colorStr = profileInfo.getColor();
                            // The color may come with or without '#'; when it is missing, one is
                            // prefixed, so "ff7a40" and "#ff7a40" give the same color.
                            if (!StringUtils.isEmpty(colorStr)) {
                                if (colorStr.contains("#")) {
                                    tv_register_time.setTextColor(Color.parseColor(colorStr));
                                } else {
                                    tv_register_time.setTextColor(Color.parseColor("#" + colorStr));
                                }
                            }
                        } else {
                            register_time.setVisibility(View.GONE);
                        }

                        // Enterprise accounts get a chat row that opens CompanyChatActivity; for
                        // all other accounts the row is hidden.
                        if (data.getIs_enterprise() == 1) {
                            rl_item_chat.setVisibility(View.VISIBLE);
                            rl_item_chat.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(PersonDetailActivity.this, CompanyChatActivity.class);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            rl_item_chat.setVisibility(View.GONE);
                        }

                    } else {
                        tv_percent.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Rebuilds the authentication rows on each call: removeAllViews clears the previous load, then
     * one item_auth_detail_list row is inflated per entry. With entries, the container's short
     * divider shows; with none, the container is hidden and the long divider shows.
     */
    private void showAuthList(List<AuthPersonListEntity> authList) {
        if (authList != null && authList.size() > 0) {
            ll_auth_list.setVisibility(View.VISIBLE);
            v_short_line.setVisibility(View.VISIBLE);
            v_long_line.setVisibility(View.GONE);
            ll_auth_list.removeAllViews();
            for (int i = 0; i < authList.size(); i++) {
                View view = LayoutInflater.from(this).inflate(com.galteno.forum.R.layout.item_auth_detail_list, null);
                TextView tv_go_auth = (TextView) view.findViewById(com.galteno.forum.R.id.tv_go_auth);
                TextView tv_auth_name = (TextView) view.findViewById(com.galteno.forum.R.id.tv_auth_name);
                View viewLong = view.findViewById(com.galteno.forum.R.id.long_line);
                View viewShort = view.findViewById(com.galteno.forum.R.id.short_line);
                tv_auth_name.setText(authList.get(i).getName());
                final String direct = authList.get(i).getDirect();
                tv_go_auth.setText(authList.get(i).getText());
                // Here '#' is always prefixed, unlike in the register color handling.
                tv_go_auth.setTextColor(Color.parseColor("#" + authList.get(i).getColor()));
                ll_auth_list.addView(view);

                //判断显示长线还是短线
                if (i == authList.size() - 1) {
                    viewLong.setVisibility(View.VISIBLE);
                    viewShort.setVisibility(View.GONE);
                } else {
                    viewLong.setVisibility(View.GONE);
                    viewShort.setVisibility(View.VISIBLE);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // direct is captured per row, so each row jumps to its own target.
                        DensityUtil.jump(context, direct, 0);
                    }
                });
            }

        } else {
            ll_auth_list.setVisibility(View.GONE);
            v_short_line.setVisibility(View.GONE);
            v_long_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * field 1 : 手机号修改
     * field 2 : 修改性别
     * field 3 ： 修改签名
     * field 4 : 修改生日
     * field 5 : 修改昵称
     */

    private void updateProfileField(final int field, final String value) {
        // The server result decides everything: nothing changes locally before it answers, and a
        // non-zero ret leaves the views as they were without a message.
        profileRequest.updateProfile(field, value, new ResponseCallback<ProfileEntity>() {
            @Override
            public void onSuccess(ProfileEntity data) {
                ProfileEntity entity = data;
                handleUpdateResult(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleUpdateResult(final ProfileEntity entity) {
                super.onSuccess(entity);
                try {
                    // On ret 0, each field updates the cached entity, the session entity and its
                    // view, then saves the session entity through DaoManager.updateUser. The
                    // gender and nickname cases also post change events.
                    if (entity.getRet() == 0) {
                        Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                        switch (field) {
                            case 1:
                                userData.setPhone(value);
                                UserSession.getInstance().getUserDataEntity().setPhone(value);
                                tvPhoneNum.setText(userData.getPhone());
                                DaoManager.getInstance().updateUser(UserSession.getInstance().getUserDataEntity());
                                break;
                            case 2:
                                // Integer.valueOf throws on non-numeric text; the gender dialog
                                // only sends "1" or "2".
                                userData.setGender(Integer.valueOf(value));
                                UserSession.getInstance().getUserDataEntity().setGender(Integer.valueOf(value));
                                showGender();
                                // This activity also receives GenderChangedEvent and re-reads the
                                // session entity when it does.
                                MyApplication.getBus().post(new GenderChangedEvent());
                                DaoManager.getInstance().updateUser(UserSession.getInstance().getUserDataEntity());
                                break;
                            case 3:
                                userData.setSign(value);
                                tv_signature.setText(userData.getSign());
                                UserSession.getInstance().getUserDataEntity().setSign(value);
                                DaoManager.getInstance().updateUser(UserSession.getInstance().getUserDataEntity());
                                break;
                            case 4:
                                userData.setBirthday(value);
                                tv_birthday.setText(userData.getBirthday());
                                UserSession.getInstance().getUserDataEntity().setBirthday(value);
                                DaoManager.getInstance().updateUser(UserSession.getInstance().getUserDataEntity());
                                break;
                            case 5:
                                userData.setNickname(value);
                                tv_nickname.setText(value);
                                UserSession.getInstance().getUserDataEntity().setNickname(value);
                                DaoManager.getInstance().updateUser(UserSession.getInstance().getUserDataEntity());
                                MyApplication.getBus().post(new NicknameChangedEvent());
                                break;
                            default:
                                break;
                        }
                        // clearLoginState runs after every accepted field change, and also after a
                        // successful avatar upload.
                        AppSettingManager.getInstance().clearLoginState();

                        // The response's completion state refreshes the percent label:
                        // profile_done 0 shows the new percent with its link, and any other value
                        // hides the label.
                        if (entity.getData().getProfile_done() == 0) {
                            tv_percent.setText(entity.getData().getProfile_percent() + "");
                            tv_percent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AdRouter.openDirect(context, entity.getData().getProfile_url(), null);
                                }
                            });
                            tv_percent.setVisibility(View.VISIBLE);
                        } else {
                            tv_percent.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Seeds the picker from the shown birthday. stripTimePart drops any time after 'T', and an
     * empty text or the literal "null" falls back to today through formatDate. Fixed positions
     * then take the year from 0–4, the month from 5–7 and the day from 8–10, which fits both
     * yyyy-MM-dd and the yyyy/MM/dd form saved by onDateSet. A year of 1970 becomes the current
     * year minus 23. The month is lowered by one because DatePickerDialog months are zero-based. A
     * parse failure re-enables the row, since no dialog will open to do it.
     */
    private void showBirthdayPicker(DatePickerDialog.OnDateSetListener listener) {
        String birthday = tv_birthday.getText().toString();
        try {
            birthday = stripTimePart(birthday);
            if (TextUtils.isEmpty(birthday) || "null".equals(birthday))
                birthday = formatDate(new Date());
            String year = birthday.substring(0, 4);
            Logger.info("devuser", "year:" + year);
            if (year.equals("1970")) {
                year = (DateUtils.getCurrentYear() - 23) + "";
                Logger.info("devuser", "new year:" + year);
            }
            String month = birthday.substring(5, 7);
            String day = birthday.substring(8, 10);
            showDatePicker(listener, Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        } catch (Exception e) {
            e.printStackTrace();
            birthday_view.setClickable(true);
        }
    }

    /**
     * Formats as yyyy-MM-dd, the layout that showBirthdayPicker parses; returns an empty string if
     * formatting throws.
     */
    private static String formatDate(Date currentDate) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            return simpleDateFormat.format(currentDate);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Keeps only the text before the first 'T', so yyyy-MM-ddThh:mm:ss becomes yyyy-MM-dd; text
     * without a 'T' is returned unchanged.
     */
    private static String stripTimePart(String birthday) {
        try {
            if (birthday.contains("T")) {
                return birthday.substring(0, birthday.indexOf("T"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return birthday;
    }

    /**
     * The dismiss listener fires both after a date is chosen and after a cancel, so the birthday
     * row is re-enabled in either case.
     */
    private void showDatePicker(DatePickerDialog.OnDateSetListener listener, int year, int month, int day) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, listener, year, month, day);
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                birthday_view.setClickable(true);
            }
        });
        datePickerDialog.show();
    }

    /**
     * A blacklist refresh re-renders the user fields from the session.
     */
    public void onEvent(RefreshBlacklistEvent event) {
        showUserInfo();
    }

    /**
     * Reads the new contact straight from the session: phone accounts use UserSession.getPhone and
     * others use the entity's email. basicInfo records the phone in either case.
     */
    public void onEvent(PhoneBoundEvent event) {
        if (loginType == 0) {
            tvPhoneNum.setText(DensityUtil.hidePhone(UserSession.getInstance().getPhone()));
        }else{
            tvPhoneNum.setText(DensityUtil.hideEmail(UserSession.getInstance().getUserDataEntity().getEmail()));
        }
        basicInfo.setPhone(UserSession.getInstance().getPhone());
    }

    /**
     * Takes the username and rename card from the event itself, not from the session; null values
     * show as "null".
     */
    public void onEvent(NameChangedEvent event) {
        tv_username.setText(event.getUsername() + "");
        tvRename.setText(event.getRenameCard() + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppSettingManager.getInstance().removeListener(this);
        MyApplication.getBus().unregister(this);
        MyApplication.removemSeletedImg();
    }

    /**
     * Only uploads tagged "type_detail" are handled. On success, uploadAvatar sends the upload key
     * to set the profile icon; a failed upload dismisses the spinner and shows a toast.
     */
    public void onEvent(AvatarUploadEvent event) {
        if ("type_detail".equals(event.getFromType())) {
            if (event.isSuccess()) {
                avatarRequest.uploadAvatar(1, event.getKey(), new ResponseCallback<ResultUploadAvatarEntity>() {
                    @Override
                    public void onSuccess(ResultUploadAvatarEntity data) {
                        ResultUploadAvatarEntity entity = data;
                        handleAvatarUpload(entity);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e, int errorCode) {
                        progressDialog.dismiss();
                        Toast.makeText(PersonDetailActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }

                    public void handleAvatarUpload(ResultUploadAvatarEntity entity) {
                        super.onSuccess(entity);
                        // On ret 0 with data, the new icon URL is evicted from Fresco's memory and
                        // disk caches so the image reloads even when the URL matches the old one.
                        // The session entity, local database and account avatar are then updated,
                        // and AvatarUpdatedEvent is posted.
                        if (entity.getRet() == 0) {
                            if (entity.getData() != null) {
                                AppSettingManager.getInstance().clearLoginState();
                                Uri uri = Uri.parse(entity.getData().getIcon());
                                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                                imagePipeline.evictFromMemoryCache(uri);
                                imagePipeline.evictFromDiskCache(uri);
                                imagePipeline.evictFromCache(uri);


                                img_head.setImageURI(uri);
                                ImageUtils.loadImage(img_head, uri);
                                basicInfo.setHeader(entity.getData().getIcon());

                                UserSession.getInstance().getUserDataEntity().setFaceurl(entity.getData().getIcon());
                                AccountManager.refreshAvatar();
                                DaoManager.getInstance().updateUser(UserSession.getInstance().getUserDataEntity());
                                progressDialog.dismiss();
                                Logger.debug("UploadUserAvatarEvent", "faceUrl===>" + entity.getData().getIcon());
                                Toast.makeText(PersonDetailActivity.this, "上传头像成功", Toast.LENGTH_SHORT).show();
                                MyApplication.getBus().post(new AvatarUpdatedEvent());
                            } else {
                                Toast.makeText(PersonDetailActivity.this, entity.getText(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(PersonDetailActivity.this, entity.getText(), Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }
                });
            } else {
                progressDialog.dismiss();
                Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Re-reads the session entity before showGender, so a gender change made elsewhere is shown
     * here too.
     */
    public void onEvent(GenderChangedEvent event) {
        userData = UserSession.getInstance().getUserDataEntity();
        showGender();
    }

    /**
     * Same pattern for the birthday; a null birthday shows as "null".
     */
    public void onEvent(BirthdayChangedEvent event) {
        userData = UserSession.getInstance().getUserDataEntity();
        tv_birthday.setText(userData.getBirthday() + "");
    }

    /**
     * A null message is shown as "null" because of the string concatenation.
     */
    public void onEvent(AvatarUploadFailedEvent event) {
        String message = event.getMessage();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Logger.debug("PersonDetailActivity", "uploadUserAvatarFailed===>" + message);
        Toast.makeText(this, message + "", Toast.LENGTH_SHORT).show();
    }

    /**
     * Clearing the shared list first means the get(0) fallback in onActivityResult reads this
     * pick. PhotoActivity is limited to one photo and opens without its take-photo entry.
     */
    private void openAlbum() {
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("show_take_photo", false);
        intent.putExtra("PHOTO_NUM", 1);
        startActivityForResult(intent, 2020);
    }

    /**
     * The camera returns with request 2040; a failure to launch is printed and nothing else
     * happens.
     */
    private void openCamera() {
        try {
            AdRouter.openCamera(this, CameraConfig.CAMERA_USE_MODE.PHOTO, 2040);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Re-enables the rows that were disabled before their editor activities started, since
        // returning from those activities resumes this screen.
        phone_view.setClickable(true);
        birthday_view.setClickable(true);
        signature_view.setClickable(true);
        // After a failed settings load, a logged-in user gets the spinner again, and the listener
        // is re-added so the next settings result can render.
        if (loadingView != null && loadingView.isFailed()) {
            if (UserSession.getInstance().isLogin()) {
                loadingView.showLoading(false);
                AppSettingManager.getInstance().addListener(this);
            }
        }
        if (UserSession.getInstance().isLogin()) {
            loadProfile();
        }
        super.onResume();
    }

    /**
     * Starts the system crop action with a 1:1 aspect and a 500×500 output. The output is written
     * to AppConstants.CROP_OUTPUT_PATH instead of being returned in the Intent. The result uses
     * request 2030, the same code as CropImageActivity, so it leads to the upload. Without mounted
     * external storage, a toast is shown instead.
     */
    public void startPhotoZoom(Uri uri) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (uri == null) {
                Log.i("tag", "The uri is not exist.");
            }
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 500);
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", true);

            File photoDir = new File(AppConstants.PHOTO_DIR);
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }

            DensityUtil.prepareDir(AppConstants.PHOTO_DIR);
            // An existing output file is deleted and a missing one is created before the crop
            // intent is given its Uri.
            photoFile = new File(AppConstants.CROP_OUTPUT_PATH);
            try {
                if (photoFile.exists()) {
                    photoFile.delete();
                } else {
                    photoFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            photoUri = Uri.fromFile(photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 2030);
        } else {
            Toast.makeText(this, "SD卡不存在或者无法使用!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Evicts the session's face URL from Fresco caches and reloads it, so the header changes even
     * when the URL string stays the same. This activity posts this event itself after a successful
     * upload.
     */
    public void onEvent(AvatarUpdatedEvent event) {
        if (UserSession.getInstance().isLogin()) {
            Uri uri = Uri.parse(UserSession.getInstance().getFaceUrl());
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.evictFromMemoryCache(uri);
            imagePipeline.evictFromDiskCache(uri);
            imagePipeline.evictFromCache(uri);

            ImageUtils.loadImage(img_head, Uri.parse("" + UserSession.getInstance().getFaceUrl()));
        }
    }

    /**
     * Re-renders the user fields whenever an UpdateUserInfoEvent arrives.
     */
    public void onEvent(UpdateUserInfoEvent event) {
        showUserInfo();
    }
}
