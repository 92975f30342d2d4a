package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 图片保单的保单信息。金额、交费方式和交费期限按服务器给的字符串保存；
 * guaranteedForLife 为 "1" 表示终身保障。
 */
public class SubmitPicturePolicyInfoPolicyMsgEntity implements Serializable {

    private String name;
    private String companyName;
    private String amount;
    private String payAmount;
    private String paymentMode;
    private String paymentTerm;
    private String guaranteedForLife;
    private String effectiveDate;
    private String expireDate;
    private String carInsType;
    private String url;
    private String content;
    private String statusCn;
    private List<SubmitPicturePolicyInfoAdditionalEntity> additionals;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentTerm() {
        return paymentTerm;
    }

    public void setPaymentTerm(String paymentTerm) {
        this.paymentTerm = paymentTerm;
    }

    public boolean isGuaranteedForLife() {
        return "1".equals(guaranteedForLife);
    }

    public void setGuaranteedForLife(String guaranteedForLife) {
        this.guaranteedForLife = guaranteedForLife;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getCarInsType() {
        return carInsType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public String getStatusCn() {
        return statusCn;
    }

    public List<SubmitPicturePolicyInfoAdditionalEntity> getAdditionals() {
        return additionals;
    }

    public void setAdditionals(List<SubmitPicturePolicyInfoAdditionalEntity> additionals) {
        this.additionals = additionals;
    }
}
