/*
 * Process-wide holder for the logged-in user and the list of open screens. The profile is read
 * lazily from the UserDataEntity table on first use and cached until clearUserData deletes the
 * table and drops the cache. Convenience getters go through getUserDataEntity, so any of them may
 * trigger that first load, and they return 0 or "" instead of null when nobody is logged in. The
 * screen list is a separate structure with its own lock.
 */
package com.wangjing.dbhelper.session;

import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.model.UserDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前登录会话：用户资料取自 UserDataEntity 表（登录时 AccountManager 写入，登出时 clearUserData 清空），
 * 另记录已打开的 Activity（BaseActivity 在 onCreate/onDestroy 登记）。
 */
public class UserSession {

    private static final String MAIN_TAB_ACTIVITY = "MainTabActivity";

    /**
     * volatile lets the double-checked getInstance publish a fully built object to other threads.
     */
    private static volatile UserSession instance;

    private UserDataEntity userData;
    /**
     * Guarded by its own monitor, not by the instance lock, so screen bookkeeping never waits on a
     * database read.
     */
    private final List<String> activities = new ArrayList<>();

    private UserSession() {
    }

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    // ---------------- 用户资料 ----------------

    /**
     * 当前用户资料，未登录时为 null。返回的对象修改后用 DaoManager.getInstance().updateUser(..) 保存。
     */
    public synchronized UserDataEntity getUserDataEntity() {
        // While the table is empty the cache stays null, so every call queries the database again
        // until a row appears.
        if (userData == null) {
            List<UserDataEntity> users = DaoManager.getUserDataDao().loadAll();
            if (!users.isEmpty()) {
                // With several rows, the last one loaded is taken as the current user.
                userData = users.get(users.size() - 1);
            }
        }
        return userData;
    }

    /**
     * 登出：删除保存的用户资料
     */
    public synchronized void clearUserData() {
        // Deletes the rows before dropping the cache, so a later call cannot reload the old
        // profile.
        DaoManager.getUserDataDao().deleteAll();
        userData = null;
    }

    public boolean isLogin() {
        UserDataEntity user = getUserDataEntity();
        return user != null && user.getUid() > 0;
    }

    public int getUid() {
        UserDataEntity user = getUserDataEntity();
        return user == null ? 0 : user.getUid();
    }

    public String getUserName() {
        UserDataEntity user = getUserDataEntity();
        return user == null ? "" : nonNull(user.getUsername());
    }

    public String getFaceUrl() {
        UserDataEntity user = getUserDataEntity();
        return user == null ? "" : nonNull(user.getFaceurl());
    }

    public String getPhone() {
        UserDataEntity user = getUserDataEntity();
        return user == null ? "" : nonNull(user.getPhone());
    }

    public String getUserLevel() {
        UserDataEntity user = getUserDataEntity();
        return user == null ? "" : nonNull(user.getU_level());
    }

    /**
     * 登录凭证
     */
    public String getToken() {
        UserDataEntity user = getUserDataEntity();
        return user == null ? "" : nonNull(user.getToken());
    }

    public String getTempToken() {
        UserDataEntity user = getUserDataEntity();
        return user == null ? "" : nonNull(user.getTemp_token());
    }

    public String getTokenPrefix() {
        UserDataEntity user = getUserDataEntity();
        return user == null ? "" : nonNull(user.getToken_prefix());
    }

    /**
     * 环信登录密码
     */
    public String getImPassword() {
        UserDataEntity user = getUserDataEntity();
        return user == null ? "" : nonNull(user.getIm_password());
    }

    /**
     * 更新环信登录密码并保存
     */
    public synchronized void setImPassword(String imPassword) {
        UserDataEntity user = getUserDataEntity();
        if (user != null) {
            // The change goes to the cached object first and is then written back; with no user
            // loaded the call does nothing.
            user.setIm_password(imPassword);
            DaoManager.getInstance().updateUserData(user);
        }
    }

    /**
     * 修改内存中的性别（调用方随后保存）
     */
    public void setGender(int gender) {
        UserDataEntity user = getUserDataEntity();
        if (user != null) {
            // Only the cached object changes; without a later save the value is lost once the
            // cache is reloaded.
            user.setGender(gender);
        }
    }

    /**
     * 修改内存中的生日（调用方随后保存）
     */
    public void setBirthday(String birthday) {
        UserDataEntity user = getUserDataEntity();
        if (user != null) {
            user.setBirthday(birthday);
        }
    }

    // ---------------- 已打开的 Activity ----------------

    public void addActivity(String className) {
        synchronized (activities) {
            // Duplicates are kept, so a class added twice needs two removals.
            activities.add(className);
        }
    }

    public void removeActivity(String className) {
        synchronized (activities) {
            // Removes only the first matching entry; an unknown name leaves the list unchanged.
            activities.remove(className);
        }
    }

    public int getActivityCount() {
        synchronized (activities) {
            return activities.size();
        }
    }

    /**
     * 主界面 MainTabActivity 是否已打开
     */
    public boolean isMainTabRunning() {
        synchronized (activities) {
            for (String name : activities) {
                // Matches either the simple name or a qualified name ending in ".MainTabActivity";
                // "com.app.MainTabActivity" matches, "OtherMainTabActivity" does not.
                if (name.equals(MAIN_TAB_ACTIVITY) || name.endsWith("." + MAIN_TAB_ACTIVITY)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
