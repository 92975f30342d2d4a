package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 蜗牛壳兑换请求
 */
public class SnailShellExchangeEntity implements Serializable {

    private String name;
    private String phone;
    private String amount;
    private String verifyCode;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
