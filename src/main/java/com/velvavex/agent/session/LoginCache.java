/*
 * Keeps the main login session in AppCache: a LoginInfoEntity under one key and a token string
 * under another. Reads come back through AppCache's getObject and getString. Writes use AppCache's
 * default expiry.
 */
package com.velvavex.agent.session;

import android.util.Log;

import com.velvavex.agent.entity.LoginInfoEntity;

/**
 * 登录状态缓存
 */
public class LoginCache {
    public static final String USER_LOGIN_INFO_KEY = "user_login_info";
    public static final String LOGIN_TOKEN_KEY = "login_token";
    private static LoginCache instance;
    private AppCache cache;

    private LoginCache() {
        cache = AppCache.getInstance();
    }

    public static LoginCache getInstance() {
        if (instance == null) {
            synchronized (LoginCache.class) {
                if (instance == null) {
                    instance = new LoginCache();
                }
            }
        }
        return instance;
    }

    /**
     * The cast assumes the stored object under this key is a LoginInfoEntity.
     */
    public LoginInfoEntity getLoginInfo() {
        return (LoginInfoEntity) cache.getObject(USER_LOGIN_INFO_KEY);
    }

    public String getToken() {
        String token = cache.getString(LOGIN_TOKEN_KEY);
        return token == null ? "" : token;
    }

    /**
     * Needs both a stored LoginInfoEntity and a non-empty token. A token of "" or a missing info
     * object each gives false.
     */
    public boolean isLoggedIn() {
        LoginInfoEntity info = getLoginInfo();
        String token = cache.getString(LOGIN_TOKEN_KEY);
        Log.d("abcdefg", "token: " + (token != null && !"".equals(token)));
        return info != null && token != null && !"".equals(token);
    }

    public void clearLoginInfo() {
        cache.putSerializable(USER_LOGIN_INFO_KEY, null);
    }

    public void saveLoginInfo(LoginInfoEntity userLoginRsp) {
        cache.contains(USER_LOGIN_INFO_KEY);
        cache.putSerializable(USER_LOGIN_INFO_KEY, userLoginRsp);
    }

    /**
     * Reads, blanks and rewrites the entity. The rewrite restarts its expiry. With no stored
     * entity, nothing is written.
     */
    public void clearPassword() {
        LoginInfoEntity entity = getLoginInfo();
        if (entity != null) {
            entity.setPassword("");
            saveLoginInfo(entity);
        }
    }

    public void saveToken(String token) {
        cache.putString(LOGIN_TOKEN_KEY, token);
    }
}
