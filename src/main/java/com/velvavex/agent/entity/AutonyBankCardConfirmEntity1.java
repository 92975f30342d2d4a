package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 职业认证提交结果: valid 为 false 时 message 说明原因; needAuthCode 时还须输入短信验证码
 */
public class AutonyBankCardConfirmEntity1 implements Serializable {

    private boolean valid;
    private String message;
    private Boolean needAuthCode;

    public boolean isValid() {
        return valid;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getNeedAuthCode() {
        return needAuthCode;
    }
}
