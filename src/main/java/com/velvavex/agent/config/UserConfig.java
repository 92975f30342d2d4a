package com.velvavex.agent.config;

import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.session.LoginCache;

/**
 * The signed-in user's settings as the requests need them; read from the login cache.
 */
public class UserConfig {
    private static UserConfig instance;

    private UserConfig() {
    }

    public static synchronized UserConfig getInstance() {
        if (instance == null) {
            instance = new UserConfig();
        }
        return instance;
    }

    /**
     * The user id of the saved login, or "" when nobody is logged in.
     */
    public String getUserId() {
        LoginInfoEntity info = LoginCache.getInstance().getLoginInfo();
        return info == null || info.getUserId() == null ? "" : info.getUserId();
    }
}
