package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 收款银行卡; 提现时也用作请求体 (金额、密码或验证码)
 */
public class PayeeEntity implements Serializable {

    private String id;
    private String payee;
    private String cardNum;
    private String bankName;
    private String passcardId;
    private String amount;
    private String password;
    private String authCode;

    public String getId() {
        return id;
    }

    public String getPayee() {
        return payee;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setPasscardId(String passcardId) {
        this.passcardId = passcardId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
