package com.velvavex.agent.entity;

/**
 * token 校验请求体及返回
 */
public class TokenVerifyEntity {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
