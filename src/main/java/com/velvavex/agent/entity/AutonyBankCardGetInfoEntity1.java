package com.velvavex.agent.entity;

/**
 * 职业认证的实名和银行卡信息: 读取已保存的信息, 也是提交认证时的请求体 (带短信验证码)
 */
public class AutonyBankCardGetInfoEntity1 extends AutonyBankCardGetInfoEntity {

    private String authCode;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
