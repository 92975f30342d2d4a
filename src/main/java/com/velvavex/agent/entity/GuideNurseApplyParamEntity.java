package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuideNurseApplyParamEntity implements Serializable {

    private String applyDescribe;
    private String authCode;
    private String contactAddress;
    private String contactName;
    private String contactPhone;
    private String email;
    private String emergencyContact;
    private boolean holderAsContact;
    private String holderName;
    private String holderPhone;
    private String insuredName;
    private String policyNum;
    private String productName;
    private int type;
    private String wxNumber;

    public void setApplyDescribe(String applyDescribe) {
        this.applyDescribe = applyDescribe;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public void setHolderAsContact(boolean holderAsContact) {
        this.holderAsContact = holderAsContact;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setHolderPhone(String holderPhone) {
        this.holderPhone = holderPhone;
    }

    public void setInsuredName(String insuredName) {
        this.insuredName = insuredName;
    }

    public void setPolicyNum(String policyNum) {
        this.policyNum = policyNum;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWxNumber(String wxNumber) {
        this.wxNumber = wxNumber;
    }
}
