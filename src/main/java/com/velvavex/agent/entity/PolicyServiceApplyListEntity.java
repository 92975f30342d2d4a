package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PolicyServiceApplyListEntity implements Serializable {

    private String applyDescribe;
    private int canDel;
    private String contactAddress;
    private String contactName;
    private String contactPhone;
    private String contractNumber;
    private String email;
    private String emergencyContact;
    private String holderName;
    private String holderPhone;
    private String id;
    private String insuredName;
    private String productName;
    private String remark;
    private String result;
    private int status;
    private String statusCn;
    private String statusDesc;
    private int type;
    private String typeDesc;
    private String wxNumber;

    public String getApplyDescribe() {
        return applyDescribe;
    }

    public int getCanDel() {
        return canDel;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getHolderPhone() {
        return holderPhone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInsuredName() {
        return insuredName;
    }

    public String getProductName() {
        return productName;
    }

    public String getRemark() {
        return remark;
    }

    public String getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusCn() {
        return statusCn;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public int getType() {
        return type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getWxNumber() {
        return wxNumber;
    }
}
