/*
 * Keeps a local list of accounts that have signed in on this device and switches between them.
 * Each successful login is written to the greenDAO login table through one of the record methods,
 * which all funnel into saveLogin, and that keeps at most one row per uid. loginByType later reads
 * a stored row back and either logs in again on its own or sends the user to a login screen.
 * logout and clearSession tear down the chat, push, cookie and UserSession state, and
 * saveUserSession installs a new one and posts a LoginEvent. A LoginEvent, LoginOutEvent or
 * AccountChangedEvent on the application bus tells other screens what changed.
 */
package com.galteno.forum.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.greendao.UserLoginEntityDao;
import com.hyphenate.EMCallBack;
import com.umeng.message.UTrack;
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;
import com.wangjing.utilslibrary.ActivityTracker;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiClient;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.login.LoginSmsActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.AccountChangedEvent;
import com.galteno.forum.event.LoginEvent;
import com.galteno.forum.event.LoginOutEvent;
import com.galteno.forum.entity.UsersEntity;
import com.galteno.forum.js.system.SystemCookieUtil;
import com.galteno.forum.wedgit.CustomDialog;
import com.galteno.forum.wedgit.dialog.MessageDialog;

import org.greenrobot.greendao.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号工具类
 */
public class AccountManager {
    /**
     * 记录用户登陆
     */
    public static void recordLogin(UserDataEntity data) {
        // Records a login with type 0, which stores no password; loginByType later reacts to type
        // 0 by opening LoginActivity instead of logging in on its own.
        UserLoginEntity entity = new UserLoginEntity();
        entity.setLoginType(0);
        entity.setUserName(data.getUsername());
        entity.setLoginTime(System.currentTimeMillis());
        entity.setPhone(data.getPhone());
        entity.setAvatar(data.getFaceurl());
        entity.setUid(data.getUid());
        entity.setIsWrong(false);
        // saveLogin merges by uid, so a second record for the same user updates the existing row
        // instead of adding one.
        saveLogin(entity);
    }

    /**
     * 记录用户密码登陆
     */
    public static void recordPasswordLogin(UserDataEntity data, String password) {
        UserLoginEntity entity = new UserLoginEntity();
        // Type 1 is the only type whose stored password loginWithPassword later sends to the
        // server.
        entity.setLoginType(1);
        entity.setUserName(data.getUsername());
        entity.setUserPassword(password);
        entity.setLoginTime(System.currentTimeMillis());
        entity.setPhone(data.getPhone());
        entity.setAvatar(data.getFaceurl());
        entity.setUid(data.getUid());
        entity.setIsWrong(false);
        saveLogin(entity);
    }

    /**
     * 记录用户短信登陆
     */
    public static void recordPhoneLogin(UserDataEntity data, String phoneNumber) {
        // Stores the phone number passed in rather than the one in data, so the row can later
        // prefill the SMS login screen with the number the user actually typed.
        UserLoginEntity entity = new UserLoginEntity();
        entity.setLoginType(2);
        entity.setUserPassword("");
        entity.setUserName(data.getUsername());
        entity.setLoginTime(System.currentTimeMillis());
        entity.setAvatar(data.getFaceurl());
        entity.setPhone(phoneNumber);  //将手机号存入
        entity.setUid(data.getUid());
        //查询之前是否有短信登陆信息，有则先删除
        List<UserLoginEntity> list = queryPhoneLogins(phoneNumber);
        // Deleting every row with this phone first means that at most the row saved next carries
        // the number. For example, if two older rows for other uids used this phone, both are
        // removed before the new row for the current uid is merged.
        DaoManager.getUserLoginHelper().deleteAll(list);
        // Runs after the delete, so if the current uid's old row had this phone it is already gone
        // and saveLogin inserts a fresh row.
        saveLogin(entity);
    }

    /**
     * 记录第三方登陆
     */
    public static void recordThirdPartyLogin(UserDataEntity data, String type, String openId, String unionId) {
        UserLoginEntity entity = new UserLoginEntity();
        entity.setUserName(data.getUsername());
        entity.setLoginTime(System.currentTimeMillis());
        entity.setUserPassword("");
        // Type 3 rows are the ones loginWithThirdParty replays with the stored openId, unionId and
        // thirdLoginType.
        entity.setLoginType(3);
        entity.setOpenId(openId);
        entity.setUnionId(unionId);
        entity.setThirdLoginType(type);
        entity.setAvatar(data.getFaceurl());
        entity.setPhone(data.getPhone());
        entity.setUid(data.getUid());
        // Matches the triple used at the next third-party login; old rows with the same triple are
        // dropped so each third-party identity maps to one row.
        List<UserLoginEntity> list = queryThirdPartyLogins(openId, unionId, type);
        DaoManager.getUserLoginHelper().deleteAll(list);
        saveLogin(entity);
    }

    /**
     * Upsert keyed by uid. When no row has the uid, the new entity is saved as is. Otherwise the
     * existing row takes the new type, name, time, avatar and phone, plus the credential fields
     * for its type.
     */
    private static void saveLogin(UserLoginEntity loginEntity) {
        // greenDAO unique() returns null when nothing matches and throws if more than one row
        // matches, so a duplicated uid makes this call fail.
        UserLoginEntity entity = DaoManager.getUserLoginHelper().queryBuilder()//
                .where(UserLoginEntityDao.Properties.Uid.eq(loginEntity.getUid()))
                .unique();
        // Updating the found row keeps its own id and other columns, such as logout time and
        // state, which the new entity does not carry.
        if (entity != null) {
            entity.setLoginType(loginEntity.getLoginType());
            entity.setUserName(loginEntity.getUserName());
            entity.setLoginTime(loginEntity.getLoginTime());
            entity.setAvatar(loginEntity.getAvatar());
            entity.setPhone(loginEntity.getPhone());
            // Which credential fields are copied depends on the new login type. A password row
            // moved to third-party gets the openId, unionId and third-party type; a row moved to
            // password keeps any earlier third-party ids.
            switch (loginEntity.getLoginType()) {
                case 1:
                    //密码登陆
                    entity.setUserPassword(loginEntity.getDecodeUserPassword());
                    break;
                case 2:
                    //短信登陆
                    entity.setPhone(loginEntity.getPhone());
                    entity.setUserPassword(loginEntity.getDecodeUserPassword());
                    break;
                case 3:
                    //第三方登录
                    entity.setThirdLoginType(loginEntity.getThirdLoginType());
                    entity.setOpenId(loginEntity.getOpenId());
                    entity.setUnionId(loginEntity.getUnionId());
                    entity.setUserPassword(loginEntity.getDecodeUserPassword());
                    break;
                // Type 0 from recordLogin lands here. It only logs a warning, and the row is still
                // saved with the common fields set above.
                default:
                    Logger.warn("未设置登录类型");
                    break;
            }
            // The password is copied through getDecodeUserPassword, so the stored row is given the
            // value that getter returns rather than the raw field.
            DaoManager.getUserLoginHelper().save(entity);
        } else {
            DaoManager.getUserLoginHelper().save(loginEntity);
        }
    }

    /**
     * 账号未记录且已达到上限时返回true
     */
    public static boolean isOverAccountLimit(Context context, String userName) {
        // Looks the account up by user name; a match means the account is already recorded and
        // never counts against the limit.
        UserLoginEntity entity = DaoManager.getUserLoginHelper().queryBuilder()//
                .where(UserLoginEntityDao.Properties.UserName.eq(userName))
                .unique();
        // checkAccountLimit runs only when the name is new, so the limit dialog is shown only for
        // accounts that would add a row.
        return entity == null && checkAccountLimit(context);
    }

    /**
     * 第三方账号未记录且已达到上限时返回true
     */
    public static boolean isThirdPartyOverAccountLimit(Context context, String openId, String unionId, String thirdLoginType) {
        // A third-party identity counts as recorded if any row matches its openId, unionId and
        // type.
        List<UserLoginEntity> entities = queryThirdPartyLogins(openId, unionId, thirdLoginType);
        // A null or empty result counts as not recorded. For example, with 300 rows stored and no
        // match this returns true and shows the limit dialog; with a match it returns false
        // without counting.
        return (entities == null || entities.size() == 0) && checkAccountLimit(context);
    }

    /**
     * 查询第三方登录
     */
    private static List<UserLoginEntity> queryThirdPartyLogins(String openId, String unionId, String thirdLoginType) {
        // A null unionId is compared as the empty string in the query below.
        if (unionId == null) unionId = "";
        // All three conditions must hold, because successive where calls in greenDAO are combined
        // with AND.
        return DaoManager.getUserLoginHelper().queryBuilder()//
                .where(UserLoginEntityDao.Properties.OpenId.eq(openId))
                .where(UserLoginEntityDao.Properties.UnionId.eq(unionId))
                .where(UserLoginEntityDao.Properties.ThirdLoginType.eq(thirdLoginType))
                .list();
    }

    /**
     * 电话号码未记录且已达到上限时返回true
     */
    public static boolean isPhoneOverAccountLimit(Context context, String phone) {
        // Same check as the third-party variant, keyed only on the phone column.
        List<UserLoginEntity> entities = queryPhoneLogins(phone);
        return (entities == null || entities.size() == 0) && checkAccountLimit(context);
    }

    /**
     * 查询电话登录
     */
    private static List<UserLoginEntity> queryPhoneLogins(String phone) {
        // Returns every row with this phone, whatever its login type, so an SMS record also
        // replaces password or third-party rows that stored the same phone.
        return DaoManager.getUserLoginHelper().queryBuilder()
                .where(UserLoginEntityDao.Properties.Phone.eq(phone))
                .list();
    }

    /**
     * 检测账号上限
     *
     * @return true: 达到上限 false:未达到上限
     */
    public static boolean checkAccountLimit(Context context) {
        // Besides answering, this method shows a blocking message dialog when the limit is
        // reached, so callers get both the result and the UI prompt from one call.
        if (isAccountLimitReached()) {
            final MessageDialog dialog = MessageDialog.create(context)//
                    .setTitleText("账号上限提示")
                    .setContent("每台设备最多可同时绑定300个账号")
                    .setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                    .setConfirmText("确定")
                    .setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));

            dialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Shows on the given context, which therefore has to be able to host a dialog.
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * 是否达到上限
     */
    private static boolean isAccountLimitReached() {
        // Counts every stored row, active or not. With 299 rows a new account is allowed, and with
        // 300 it is refused. If the query fails, getAllLogins returns an empty list and this gives
        // false.
        return getAllLogins().size() >= 300;
    }

    /**
     * 查询状态为1的登录信息
     */
    public static List<UserLoginEntity> getActiveLogins() {
        // Only rows whose State column equals 1 are returned, newest login first.
        return DaoManager.getUserLoginHelper().queryBuilder().where(UserLoginEntityDao.Properties.State.eq(1)).orderDesc(UserLoginEntityDao.Properties.LoginTime).list();
    }

    /**
     * 删除登录信息
     */
    public static void deleteLogin(int uid) {
        // Deleting an unknown uid does nothing.
        UserLoginEntity entity = findLogin(uid);
        if (entity != null) {
            DaoManager.getUserLoginHelper().delete(entity);
        }
    }

    /**
     * 查询全部登陆数据
     */
    public static List<UserLoginEntity> getAllLogins() {
        // Rows come newest login first; saveUserSession relies on this order to find the list
        // position of the account it just saved.
        try {
            return DaoManager.getUserLoginHelper().queryBuilder().orderDesc(UserLoginEntityDao.Properties.LoginTime).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any database error is printed and turned into an empty list, so callers never get null.
        return new ArrayList<>();
    }

    /**
     * 登陆接口回调
     */
    public interface LoginCallback {

        /**
         * Called by loginByType only for the SMS path; the password and third-party paths never
         * call it.
         */
        void onStart();

        /**
         * Fired only after the new session has been saved by saveUserSession.
         */
        void onSuccess();

        /**
         * An empty message is passed when a dialog has already told the user what went wrong;
         * network errors and other server answers pass a text.
         */
        void onFailure(String message);
    }

    /**
     * 退出登陆接口回调
     */
    public interface LogoutCallback {

        /**
         * logout calls this synchronously, before the chat SDK call starts.
         */
        void onStart();

        /**
         * Posted on the main thread after clearSession has cleared cookies, session and cached
         * data.
         */
        void onSuccess();

        /**
         * Posted on the main thread when the chat logout fails; the local session is not cleared
         * in that case.
         */
        void onFailure(String message);
    }

    /**
     * Replays a stored login row according to its login type; a row's type decides whether the
     * user logs in again automatically or is sent to a screen.
     */
    public static void loginByType(final Context context, final UserLoginEntity entity, final LoginCallback callback) {
        switch (entity.getLoginType()) {
            // Type 0 rows carry no credentials, so the login screen is opened without the callback
            // ever being told anything.
            case 0:
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("check_login", false);
                context.startActivity(intent);
                break;
            case 1:
                loginWithPassword(context, entity, callback);
                break;
            case 2:
                // For SMS rows only onStart is reported; the dialog then hands the user over to
                // LoginSmsActivity, and no success or failure is reported here.
                callback.onStart();
                promptSmsLogin(context, entity.getPhone());
                break;
            case 3:
                loginWithThirdParty(context, entity, callback);
                break;
            // Unknown types are only logged; the callback gets no result.
            default:
                Logger.error("不支持的登录类型");
                break;
        }
    }

    /**
     * 以密码登录
     */
    private static void loginWithPassword(final Context context, final UserLoginEntity entity, final LoginCallback callback) {
        // Rows whose logout time lies too far back are not replayed. The user is told to log in
        // again and LoginActivity opens with the user name prefilled.
        if (isSessionExpired(entity.getLogoutTime())) {   //账号信息失效
            // The failure is reported before the dialog shows, with an empty message because the
            // dialog carries the explanation.
            if (callback != null) {
                callback.onFailure("");
            }
            //弹出dialog
            final MessageDialog dialog = MessageDialog.create(context);
            dialog.setTitleText("安全提示")
                    .setContent("账号信息已失效，请重新登录")
                    .setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                    .setConfirmText("确定")
                    .setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
            dialog.show();
            // The listener is attached after show(), which works because it is only needed once
            // the user taps confirm.
            dialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("username", entity.getUserName());
                    intent.putExtra("check_login", false);
                    context.startActivity(intent);
                }
            });
        } else {   //账号信息有效
            // A row already marked wrong skips the network call and goes straight to the same
            // error dialog used for a wrong password.
            if (!entity.getIsWrong()) {
                // Sends the stored user name and decoded password to the server; the outcome is
                // handled in handleResponse below.
                new ApiClient<UsersEntity>().login(entity.getUserName(), entity.getDecodeUserPassword(), new ResponseCallback<UsersEntity>() {
                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e, int error_id) {//网络异常
                        super.onError(request, e, error_id);
                        if (callback != null) {
                            callback.onFailure("网络出错");
                        }
                    }

                    @Override
                    public void onSuccess(UsersEntity response) {
                        super.onSuccess(response);

                        handleResponse(response);
                    }

                    public void handleResponse(final UsersEntity response) {
                        // On success the current session is logged out first. The new login is
                        // then recorded and the session saved in both outcomes, so a failed logout
                        // does not block switching accounts.
                        if (response.getRet() == 0) {
                            logout(new LogoutCallback() {

                                @Override
                                public void onStart() {
                                }

                                //下线后再登录
                                @Override
                                public void onSuccess() {
                                    recordPasswordLogin(response.getData(), entity.getDecodeUserPassword());
                                    AccountManager.saveUserSession(response);

                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }

                                @Override
                                public void onFailure(String message) {
                                    // Same steps as onSuccess: a failed chat logout still lets the
                                    // new account become active and reports success to the caller.
                                    recordPasswordLogin(response.getData(), entity.getDecodeUserPassword());
                                    AccountManager.saveUserSession(response);

                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        } else if (response.getRet() == 2) {//密码错误
                            // The flag is set on this in-memory entity only; if the same object is
                            // passed to loginByType again, the branch at the outer else skips the
                            // server.
                            entity.setIsWrong(true);
                            final MessageDialog dialog = MessageDialog.create(context);
                            dialog.setTitleText("安全提示")
                                    .setContent("账号或密码错误，请重新登录")
                                    .setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                                    .setConfirmText("确定")
                                    .setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                            dialog.show();
                            dialog.setOnConfirmClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    intent.putExtra("username", entity.getUserName());
                                    intent.putExtra("check_login", false);
                                    context.startActivity(intent);
                                }
                            });
                            // Reported after the dialog is shown, with an empty message because
                            // the dialog explains the failure.
                            if (callback != null) {
                                callback.onFailure("");
                            }
                        } else if (response.getRet() == 4) {
                            if (callback != null) {
                                callback.onFailure("");
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(response.getText());
                            }
                        }
                    }
                });
            } else {//密码错误
                // Same dialog and screen as the wrong-password response, so a row known to be
                // wrong behaves as if the server had just refused it.
                final MessageDialog dialog = MessageDialog.create(context);
                dialog.setTitleText("安全提示")
                        .setContent("账号或密码错误，请重新登录")
                        .setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                        .setConfirmText("确定")
                        .setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                dialog.show();
                dialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("username", entity.getUserName());
                        intent.putExtra("check_login", false);
                        context.startActivity(intent);
                    }
                });
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        }

    }

    /**
     * 提示短信登录
     */
    private static void promptSmsLogin(final Context context, final String phone) {
        // Saved SMS logins cannot be replayed because no password is stored, so the user is asked
        // to log in by SMS again.
        final MessageDialog dialog = MessageDialog.create(context);
        dialog.setTitleText("安全提示")
                .setContent("此账号为短信快捷登录，为保护信息安全，请重新登录")
                .setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                .setConfirmText("确定")
                .setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
        dialog.show();
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the stored phone so the SMS screen can open prefilled; the dialog is
                // dismissed after the activity starts.
                Intent intent = new Intent(context, LoginSmsActivity.class);
                intent.putExtra("phone", phone);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * 以第三方账号登录
     */
    private static void loginWithThirdParty(final Context context, final UserLoginEntity entity, final LoginCallback callback) {
        // Same expiry rule as password rows, checked against the row's logout time before any
        // network call.
        if (isSessionExpired(entity.getLogoutTime())) {   //绑定信息失效
            if (callback != null) {
                callback.onFailure("");
            }
            final MessageDialog dialog = MessageDialog.create(context);
            dialog.setTitleText("安全提示")
                    .setContent("账号信息已失效，请重新登录")
                    .setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                    .setConfirmText("确定")
                    .setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
            dialog.show();
            dialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("username", entity.getUserName());
                    intent.putExtra("check_login", false);
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            });
        } else {   //第三方账号绑定有效
            // Copied into final locals so the anonymous callback can record exactly the identity
            // that was sent.
            final String openId = entity.getOpenId();
            final String thirdLoginType = entity.getThirdLoginType();
            final String unionId = entity.getUnionId();
            // The server re-authenticates with the stored openId, third-party type and unionId
            // alone; no password is involved.
            new ApiClient<UsersEntity>().thirdLogin(openId, thirdLoginType, unionId, new ResponseCallback<UsersEntity>() {

                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e, int error_id) {
                    super.onError(request, e, error_id);
                    if (callback != null) {
                        callback.onFailure("网络请求失败");
                    }
                }

                @Override
                public void onSuccess(UsersEntity response) {
                    super.onSuccess(response);
                    handleResponse(response);
                }

                public void handleResponse(final UsersEntity response) {
                    // Unlike the password path, logout runs only when a user is currently logged
                    // in, so a signed-out device records and saves the session directly.
                    if (response.getRet() == 0) {  //快捷绑定成功


                        // Both logout outcomes record the login and save the session, so a failed
                        // chat logout does not stop the switch.
                        if (UserSession.getInstance().isLogin()) {  //若当前已登录,进行退出并登录
                            logout(new LogoutCallback() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess() {
                                    recordThirdPartyLogin(response.getData(), thirdLoginType, openId, unionId);
                                    AccountManager.saveUserSession(response);
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }

                                @Override
                                public void onFailure(String message) {
                                    recordThirdPartyLogin(response.getData(), thirdLoginType, openId, unionId);
                                    AccountManager.saveUserSession(response);
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        } else {
                            // Nothing to log out, so the row is merged and the new session
                            // installed at once.
                            recordThirdPartyLogin(response.getData(), thirdLoginType, openId, unionId);
                            AccountManager.saveUserSession(response);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                    } else if (response.getRet() == 4) {
                        if (callback != null) {
                            callback.onFailure("");
                        }
                    } else if (response.getRet() == 1008) {

                        final MessageDialog dialog = MessageDialog.create(context);
                        dialog.setTitleText("安全提示")
                                .setContent("账号信息已失效，请重新登录")
                                .setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                                .setConfirmText("确定")
                                .setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                        dialog.show();
                        dialog.setOnConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("username", entity.getUserName());
                                intent.putExtra("check_login", false);
                                context.startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        if (callback != null) {
                            callback.onFailure("");
                        }
                    } else {
                        Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT).show();
                        if (callback != null) {
                            callback.onFailure(response.getText());
                        }
                    }
                }
            });
        }
    }

    /**
     * 登出当前账号
     */
    public static void logout(final LogoutCallback callback) {
        // onStart runs on the caller's thread before any network work, which showLogoutDialog uses
        // to show its progress dialog.
        callback.onStart();
        // Local state is cleared only when the chat logout succeeds; on error the session stays as
        // it was.
        BlackListCache.logoutChat(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                // 聊天 SDK 在自己的线程回调：清理会话与通知调用方回到主线程
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        clearSession(callback);
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                // Failure is also posted to the main thread, because callers touch UI in
                // onFailure.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure("退出登录失败");
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Runs on the main thread after the chat logout. Cookies, push alias, logout time, session
     * data, login state and application caches are cleared, and then the LoginOutEvent is posted.
     */
    private static void clearSession(LogoutCallback callback) {
        try {
            // If any step in this outer try throws, the exception is printed and the callback gets
            // neither onSuccess nor onFailure.
            SystemCookieUtil.removeCookie();
            try {
                // Alias removal has its own try, so a push SDK exception does not stop the rest of
                // the teardown. The uid is read here, before the session is cleared below.
                PushAliasManager.getPushAgent(ActivityTracker.getContext())
                        .deleteAlias(UserSession.getInstance().getUid() + "", "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean success, String message) {
                        // The push SDK reports asynchronously; a failure is only logged and does
                        // not affect the logout result.
                        if (!success && message != null) {
                            Log.e("accountManager", "removeAlias--->" + message);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            //记录退出登陆时间
            AccountManager.markLoggedOut(UserSession.getInstance().getUid());
            // Runs after markLoggedOut, which reads the uid from UserSession to find the row to
            // stamp.
            UserSession.getInstance().clearUserData();
            // The stored login state is reset together with UserSession so both agree that nobody
            // is logged in.
            AppSettingManager.getInstance().clearLoginState();

            // Cached forum lists, contacts, groups and tags belong to the old account and are
            // dropped before listeners react to the event.
            MyApplication.getParentForumsList().clear();
            MyApplication.setContactsDataEntity(null);
            MyApplication.setGroupEntityList(null);
            MyApplication.getBus().post(new LoginOutEvent());
            MyApplication.mTags.clear();
            // Reached only after every step above has finished without throwing.
            callback.onSuccess();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下线
     */
    public static void markLoggedOut(int uid) {
        // The logout time written here is what isSessionExpired later measures, so each logout
        // restarts the validity window for the account's stored row.
        UserLoginEntity entity = findLogin(uid);
        if (entity != null) {
            entity.setLogoutTime(System.currentTimeMillis());
            DaoManager.getUserLoginHelper().save(entity);
        }
    }

    /**
     * 查询登录信息
     */
    public static UserLoginEntity findLogin(int uid) {
        // greenDAO unique() returns null when no row has the uid and throws if several do.
        return DaoManager.getUserLoginHelper().queryBuilder().where(UserLoginEntityDao.Properties.Uid.eq(uid)).unique();
    }

    /**
     * 登录信息已失效
     */
    private static boolean isSessionExpired(long logoutTime) {
        // Elapsed time since the last logout is turned into days by DateUtils, cast to int and
        // compared with DateUtils.days(90); a larger value means the stored credentials are no
        // longer replayed.
        return (int) DateUtils.toDays(System.currentTimeMillis() - logoutTime) > DateUtils.days(90);
    }

    /**
     * 登录信息是否失效
     */
    public static boolean isLoginInvalid(int uid) {
        // A uid with no stored row counts as invalid, as does one whose row has passed the expiry
        // check.
        UserLoginEntity loginEntity = findLogin(uid);
        return loginEntity == null || isSessionExpired(loginEntity.getLogoutTime());
    }

    /**
     * 保存用户会话
     */
    public static void saveUserSession(UsersEntity entity) {
        // The previous account's login state, cookies, forum cache and session data are cleared
        // before the new user data is stored.
        AppSettingManager.getInstance().clearLoginState();
        SystemCookieUtil.removeCookie();
        MyApplication.getParentForumsList().clear();
        UserSession.getInstance().clearUserData();
        // The user data from the response becomes the saved user record, and the same uid is put
        // on the LoginEvent.
        UserDataEntity userInfoEntity = entity.getData();
        // Stored through the user-data helper, a table apart from the login rows that the record
        // methods maintain.
        DaoManager.getUserDataHelper().save(userInfoEntity);

        // The event carries the uid, the has_received flag and, when found, the account's position
        // in the list.
        final LoginEvent loginEvent = new LoginEvent();
        loginEvent.setUid(entity.getData().getUid());
        loginEvent.setHasReceived(entity.getData().getHas_received());
        // 新账号在账号列表中的位置（第 0 项为提示头）
        List<UserLoginEntity> logins = getAllLogins();
        // Callers record the login just before this call, so its fresh login time usually puts it
        // first. For example, index 0 in getAllLogins gives position 1.
        for (int i = 0; i < logins.size(); i++) {
            if (logins.get(i).getUid() == userInfoEntity.getUid()) {
                // If the uid is not in the list, no position is set and the event keeps the
                // default from LoginEvent.
                loginEvent.setPosition(i + 1);
                break;
            }
        }
        // Posted last, after the user data is saved, so subscribers can read the new account.
        MyApplication.getBus().post(loginEvent);
    }

    /**
     * 刷新头像
     */
    public static void refreshAvatar() {
        // Does nothing when signed out or when the current uid has no stored row.
        if (UserSession.getInstance().isLogin()) {
            UserLoginEntity entity = findLogin(UserSession.getInstance().getUid());
            if (entity != null) {
                // Copies the session's current face URL into the login row, so the saved account
                // list shows the new avatar.
                entity.setAvatar(UserSession.getInstance().getFaceUrl());
                DaoManager.getUserLoginHelper().save(entity);

                // The event carries only the uid; listeners have to reload the row to see the new
                // avatar.
                AccountChangedEvent accountChangedEvent = new AccountChangedEvent();
                accountChangedEvent.setUid(UserSession.getInstance().getUid());
                MyApplication.getBus().post(accountChangedEvent);
            }
        }
    }

    /**
     * 显示退出登录的Dialog
     */
    public static void showLogoutDialog(final Context context, String dialogMsg) {
        // The user name is captured before logout clears the session, so it can still prefill
        // LoginActivity afterwards.
        final String username = UserSession.getInstance().getUserName();
        // A Handler built without a Looper uses the calling thread's looper, so this method has to
        // be called from a thread that has one, such as the UI thread.
        final Handler handler = new Handler();
        // Shown from LogoutCallback.onStart and dismissed by the delayed task in both outcomes.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
        progressDialog.setMessage("注销中...");//设置进度条的提示信息
        final CustomDialog dialog = new CustomDialog(context);
        // The confirm button leads to logout and then the login screen; cancel only closes the
        // dialog.
        dialog.showTwoButtons(dialogMsg, "去登录", "取消");
        dialog.getContentText().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
        dialog.getCancelButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
        // Cancel closes the dialog and does not touch the session.
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getOkButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
        // Confirm dismisses the dialog first, so the progress spinner is the only thing shown
        // during logout.
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Success and failure end the same way, so the user reaches the login screen even
                // when the chat logout fails and the session is left in place.
                AccountManager.logout(new LogoutCallback() {

                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess() {
                        // The 1000 ms delay keeps the spinner on screen for a second before
                        // LoginActivity opens with the captured user name.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("username", username);
                                intent.putExtra("check_login", false);
                                context.startActivity(intent);
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailure(String message) {
                        // Same delayed navigation as on success; the failure message itself is not
                        // shown.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("username", username);
                                intent.putExtra("check_login", false);
                                context.startActivity(intent);
                            }
                        }, 1000);
                    }
                });
            }
        });
    }

}
