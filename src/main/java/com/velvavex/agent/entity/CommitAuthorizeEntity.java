package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Sharing a policy with another account: who receives it (name, phone, SMS code) and who shares it.
 */
public class CommitAuthorizeEntity implements Serializable {
    private String policyId;
    private String productName;
    private String name;
    private String phone;
    private String authCode;
    private String userName;
    private String userPhone;

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
