/*
 * An eager singleton whose login check just asks UserSession, so it keeps no login state of its
 * own.
 */
package com.wangjing.dbhelper.manager;

import com.wangjing.dbhelper.session.UserSession;

/**
 * 账号登录状态
 */
public class AccountStore {

    private static final AccountStore INSTANCE = new AccountStore();

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return UserSession.getInstance().isLogin();
    }
}
