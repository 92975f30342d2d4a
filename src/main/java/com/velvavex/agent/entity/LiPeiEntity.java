package com.velvavex.agent.entity;

import java.util.List;

/**
 * 理赔协助申请的参数; 查询理赔资格时 result 为能否申请, assistNumber 为已有的协助单号.
 */
public class LiPeiEntity {
    private String userId;
    private String policyNumber;
    private String productName;
    private String holder;
    private String insured;
    private String phone;
    private String email;
    private String address;
    private String description;
    private String hospital;
    private String amount;
    private String effectiveDate;
    private String authCode;
    private List<String> imgUrls;
    private Boolean result;
    private String assistNumber;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    public void setInsured(String insured) {
        this.insured = insured;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public Boolean getResult() {
        return result;
    }

    public String getAssistNumber() {
        return assistNumber;
    }
}
