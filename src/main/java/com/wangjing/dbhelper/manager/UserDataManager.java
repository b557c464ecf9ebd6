/*
 * An eager singleton that asks UserSession for the user data on every call and caches nothing, so
 * it returns whatever the session holds at that moment.
 */
package com.wangjing.dbhelper.manager;

import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.session.UserSession;

/**
 * 当前用户资料
 */
public class UserDataManager {

    private static final UserDataManager INSTANCE = new UserDataManager();

    private UserDataManager() {
    }

    public static UserDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * 未登录时为 null
     */
    public UserDataEntity getUserData() {
        return UserSession.getInstance().getUserDataEntity();
    }
}
