package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 职业认证的实名和银行卡信息: 读取已保存的信息, 也是提交认证时的请求体 (带短信验证码)
 */
public class AutonyBankCardGetInfoEntity1 implements Serializable {

    private UserInfoBean userInfo;
    private BankInfoBean bankInfo;
    private String authCode;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public BankInfoBean getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankInfoBean bankInfo) {
        this.bankInfo = bankInfo;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /** 实名信息 */
    public static class UserInfoBean implements Serializable {
        private String name;
        private String idCard;
        private String idFrontUrl;
        private String idBackUrl;
        private String photo;
        private String phone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getIdFrontUrl() {
            return idFrontUrl;
        }

        public void setIdFrontUrl(String idFrontUrl) {
            this.idFrontUrl = idFrontUrl;
        }

        public String getIdBackUrl() {
            return idBackUrl;
        }

        public void setIdBackUrl(String idBackUrl) {
            this.idBackUrl = idBackUrl;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /** 绑定的银行卡 */
    public static class BankInfoBean implements Serializable {
        private String cardUserName;
        private String idCard;
        private String bankName;
        private String cardNo;
        private String cardCode;
        private String cardPhone;
        private String dotName;
        private String authCode;

        public String getCardUserName() {
            return cardUserName;
        }

        public void setCardUserName(String cardUserName) {
            this.cardUserName = cardUserName;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getCardCode() {
            return cardCode;
        }

        public String getCardPhone() {
            return cardPhone;
        }

        public void setCardPhone(String cardPhone) {
            this.cardPhone = cardPhone;
        }

        public String getDotName() {
            return dotName;
        }

        public void setDotName(String dotName) {
            this.dotName = dotName;
        }

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }
    }
}
