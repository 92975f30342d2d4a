package com.velvavex.agent.entity;

/**
 * 理赔协助单的保单信息; amount 以万元为单位.
 */
public class policyLipeiEntity {
    private String policyNumber;
    private String productName;
    private String holder;
    private String insured;
    private String amount;
    private String effectiveDate;

    public String getPolicyNumber() {
        return policyNumber;
    }

    public String getProductName() {
        return productName;
    }

    public String getHolder() {
        return holder;
    }

    public String getInsured() {
        return insured;
    }

    public String getAmount() {
        return amount;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }
}
