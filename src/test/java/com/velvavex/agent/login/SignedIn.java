package com.velvavex.agent.login;

import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.session.LoginCache;

/** A signed-in user as the login screens leave it: the token and the user's details in LoginCache. */
public final class SignedIn {

    private SignedIn() {
    }

    public static LoginInfoEntity user() {
        LoginInfoEntity info = new LoginInfoEntity();
        info.setUserId("u1");
        info.setPhone("13800138000");
        info.setNickName("张三");
        info.setEmail("zs@example.com");
        LoginCache.getInstance().saveToken("tk-1");
        LoginCache.getInstance().saveLoginInfo(info);
        return info;
    }
}
