package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 保费计算请求中的附加险部分
 */
public class InsuranceRateRequest implements Serializable {

    private java.util.List<ExtraInsuranceRequest> extraInsuranceRequest;

    public java.util.List<ExtraInsuranceRequest> getExtraInsuranceRequest() {
        return extraInsuranceRequest;
    }

    public void setExtraInsuranceRequest(java.util.List<ExtraInsuranceRequest> extraInsuranceRequest) {
        this.extraInsuranceRequest = extraInsuranceRequest;
    }

    /** 一项附加险: 1 轻症, 2 投保人豁免, 3 被保人豁免, 4 附加医疗 */
    public static class ExtraInsuranceRequest implements Serializable {

        private int type;
        private String productId;
        private String gender;
        private int age;
        private long amount;
        private String socializedMedicine;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public long getAmount() {
            return amount;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        public String getSocializedMedicine() {
            return socializedMedicine;
        }

        public void setSocializedMedicine(String socializedMedicine) {
            this.socializedMedicine = socializedMedicine;
        }
    }
}
