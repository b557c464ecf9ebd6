/*
 * Holds one process-wide greenDAO session. init opens the database once and ignores every later
 * call. getDaoSession returns that session, and throws IllegalStateException if init has not run
 * yet.
 */
package com.wangjing.dbhelper;

import android.content.Context;

import com.greendao.DaoMaster;
import com.greendao.DaoSession;

/**
 * 打开 greenDAO 数据库（MyApplication.onCreate 中调用 init）
 */
public class DbManager {

    private static final String DB_NAME = "qianfan.db";

    private static DaoSession daoSession;

    private DbManager() {
    }

    public static synchronized void init(Context context) {
        if (daoSession != null) {
            return;
        }
        // Using the application context keeps the helper from holding on to whatever shorter-lived
        // context the caller passed in.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            throw new IllegalStateException("DbManager.init(Context) has not been called");
        }
        return daoSession;
    }
}
