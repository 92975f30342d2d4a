package com.velvavex.agent.entity;

/**
 * 手机号登录/短信登录/重置密码/绑定手机的请求体, 以及登录返回的 token
 */
public class LoginNewEntity {

    private String phone;
    private String password;
    private String smsCode;
    private String loginType;
    private String mktUserId;
    private String token;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getMktUserId() {
        return mktUserId;
    }

    public void setMktUserId(String mktUserId) {
        this.mktUserId = mktUserId;
    }

    public String getToken() {
        return token;
    }
}
