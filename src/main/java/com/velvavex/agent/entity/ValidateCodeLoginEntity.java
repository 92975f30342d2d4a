package com.velvavex.agent.entity;

/**
 * 验证码校验返回的登录信息
 */
public class ValidateCodeLoginEntity {

    private String phone;
    private String password;
    private boolean needUpdatePassWord;

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public boolean isNeedUpdatePassWord() {
        return needUpdatePassWord;
    }
}
