package com.velvavex.agent.manager;

import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.session.LoginCache;

/**
 * 当前用户: 登录状态和登录信息, 取自 LoginCache.
 */
public class UserManager {
    private static UserManager instance;

    private UserManager() {
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return LoginCache.getInstance().isLoggedIn();
    }

    /**
     * 当前用户的登录信息, 未登录时为 null.
     */
    public LoginInfoEntity getUser() {
        return LoginCache.getInstance().getLoginInfo();
    }

    public LoginInfoEntity getCurrentUser() {
        return getUser();
    }

    public LoginInfoEntity getUserInfo() {
        return getUser();
    }
}
