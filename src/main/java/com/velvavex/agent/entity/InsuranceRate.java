package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 保费试算的因子选择, 用于查询可选项
 */
public class InsuranceRate implements Serializable {

    private String productId;
    private String age;
    private String gender;
    private String paymentMode;
    private String termId;
    private String factor1;
    private String factor2;
    /** Y/N */
    private String socializedMedicine;
    /** Y/N */
    private String socialSecurity;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getFactor1() {
        return factor1;
    }

    public void setFactor1(String factor1) {
        this.factor1 = factor1;
    }

    public String getFactor2() {
        return factor2;
    }

    public void setFactor2(String factor2) {
        this.factor2 = factor2;
    }

    public String getSocializedMedicine() {
        return socializedMedicine;
    }

    public void setSocializedMedicine(String socializedMedicine) {
        this.socializedMedicine = socializedMedicine;
    }

    public String getSocialSecurity() {
        return socialSecurity;
    }

    public void setSocialSecurity(String socialSecurity) {
        this.socialSecurity = socialSecurity;
    }
}
