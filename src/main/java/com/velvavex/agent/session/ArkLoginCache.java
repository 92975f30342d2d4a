/*
 * Keeps a second login session in AppCache under its own "_ark" keys, so it never overwrites
 * LoginCache's entries in the same store. It holds a login token, an extra "fang" token and a
 * serialized LoginInfoEntity. Token getters turn a missing value into "". Every write uses
 * AppCache's default expiry.
 */
package com.velvavex.agent.session;

import android.util.Log;

import com.velvavex.agent.entity.LoginInfoEntity;

/**
 * 登录状态缓存
 */
public class ArkLoginCache {
    public static final String USER_LOGIN_INFO_KEY = "user_login_info_ark";
    public static final String LOGIN_TOKEN_KEY = "login_token_ark";
    /**
     * Distinct from LOGIN_TOKEN_KEY, so the fang token is saved and read apart from the main
     * token.
     */
    public static final String LOGIN_TOKEN_FANG_KEY = "login_token_ark_fang";
    private static ArkLoginCache instance;
    private AppCache cache;

    private ArkLoginCache() {
        cache = AppCache.getInstance();
    }

    public static ArkLoginCache getInstance() {
        if (instance == null) {
            synchronized (ArkLoginCache.class) {
                if (instance == null) {
                    instance = new ArkLoginCache();
                }
            }
        }
        return instance;
    }

    public String getFangToken() {
        String token = cache.getString(LOGIN_TOKEN_FANG_KEY);
        // Returning "" instead of null lets callers compare or concatenate without a null check.
        return token == null ? "" : token;
    }

    public LoginInfoEntity getLoginInfo() {
        return (LoginInfoEntity) cache.getObject(USER_LOGIN_INFO_KEY);
    }

    public String getToken() {
        String token = cache.getString(LOGIN_TOKEN_KEY);
        return token == null ? "" : token;
    }

    /**
     * Unlike LoginCache.isLoggedIn, this checks only the token: a saved non-empty token counts as
     * logged in even when no LoginInfoEntity is stored.
     */
    public boolean isLoggedIn() {
        String token = cache.getString(LOGIN_TOKEN_KEY);
        Log.d("abcdefg", "isUserLoginark: " + (token != null && !"".equals(token)));
        return token != null && !"".equals(token);
    }

    public void clearLoginInfo() {
        cache.putSerializable(USER_LOGIN_INFO_KEY, null);
    }

    public void saveFangToken(String fangToken) {
        cache.putString(LOGIN_TOKEN_FANG_KEY, fangToken);
    }

    public void saveLoginInfo(LoginInfoEntity userLoginRsp) {
        cache.contains(USER_LOGIN_INFO_KEY);
        cache.putSerializable(USER_LOGIN_INFO_KEY, userLoginRsp);
    }

    /**
     * Reads the stored entity, blanks its password and writes it back through saveLoginInfo. This
     * also restarts its expiry at the default. When nothing is stored, it does nothing.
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
