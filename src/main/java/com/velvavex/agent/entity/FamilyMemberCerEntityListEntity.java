package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 成员的一张证件：号码、类型、有效期类型（1 固定期限，2 长期）和起止日期；postion 是它在证件列表中的位置
 */
public class FamilyMemberCerEntityListEntity implements Serializable {
    private String certNum;
    private Integer certTypeCode;
    private String certTypeName;
    private Integer certEffectiveType;
    private String certEffectiveStartTime;
    private String certEffectiveEndTime;
    private int postion;

    public String getCertNum() {
        return certNum;
    }

    public void setCertNum(String certNum) {
        this.certNum = certNum;
    }

    public Integer getCertTypeCode() {
        return certTypeCode;
    }

    public void setCertTypeCode(Integer certTypeCode) {
        this.certTypeCode = certTypeCode;
    }

    public String getCertTypeName() {
        return certTypeName;
    }

    public void setCertTypeName(String certTypeName) {
        this.certTypeName = certTypeName;
    }

    public Integer getCertEffectiveType() {
        return certEffectiveType;
    }

    public void setCertEffectiveType(Integer certEffectiveType) {
        this.certEffectiveType = certEffectiveType;
    }

    public String getCertEffectiveStartTime() {
        return certEffectiveStartTime;
    }

    public void setCertEffectiveStartTime(String certEffectiveStartTime) {
        this.certEffectiveStartTime = certEffectiveStartTime;
    }

    public String getCertEffectiveEndTime() {
        return certEffectiveEndTime;
    }

    public void setCertEffectiveEndTime(String certEffectiveEndTime) {
        this.certEffectiveEndTime = certEffectiveEndTime;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
