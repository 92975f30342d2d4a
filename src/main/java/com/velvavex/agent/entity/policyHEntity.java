package com.velvavex.agent.entity;

/**
 * 申请协助时按保单取回的保单信息; amount 以分为单位.
 */
public class policyHEntity {
    private String productName;
    private String policyNumber;
    private String holderName;
    private String insuredName;
    private String holderPhone;
    private String holderEmail;
    private String holderAddress;
    private int amount;
    private String orderedTime;
    private String effectiveDate;
    private String companyName;
    private String companyPhone;

    public String getProductName() {
        return productName;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getInsuredName() {
        return insuredName;
    }

    public String getHolderPhone() {
        return holderPhone;
    }

    public String getHolderEmail() {
        return holderEmail;
    }

    public String getHolderAddress() {
        return holderAddress;
    }

    public int getAmount() {
        return amount;
    }

    public String getOrderedTime() {
        return orderedTime;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }
}
