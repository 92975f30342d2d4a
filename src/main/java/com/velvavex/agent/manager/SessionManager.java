package com.velvavex.agent.manager;

import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.session.LoginCache;

/**
 * The signed-in member, as LoginCache keeps it.
 */
public class SessionManager {
    private static SessionManager instance;

    private SessionManager() {
    }

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * 当前会员的登录信息, 未登录时为 null.
     */
    public LoginInfoEntity getMember() {
        return LoginCache.getInstance().getLoginInfo();
    }
}
