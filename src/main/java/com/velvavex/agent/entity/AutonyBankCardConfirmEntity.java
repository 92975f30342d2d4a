package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 实名认证提交结果: valid 为 false 时 message 说明原因
 */
public class AutonyBankCardConfirmEntity implements Serializable {

    private boolean valid;
    private String message;

    public boolean isValid() {
        return valid;
    }

    public String getMessage() {
        return message;
    }
}
