package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 开户银行：编码和名称
 */
public class BankInfoListListEntity implements Serializable {
    private String bankCode;
    private String bankName;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
