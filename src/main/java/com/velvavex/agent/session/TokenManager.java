package com.velvavex.agent.session;

/**
 * Hands out the login token that requests send in their "token" header.
 */
public class TokenManager {
    private static TokenManager instance;

    private TokenManager() {
    }

    public static synchronized TokenManager getInstance() {
        if (instance == null) {
            instance = new TokenManager();
        }
        return instance;
    }

    /**
     * The saved login token; "" when there is none.
     */
    public String getToken() {
        return LoginCache.getInstance().getToken();
    }
}
