package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 一张历史保单图片：保单号、险种名称、图片地址（JSON 字符串数组）、上传时间和所属成员；bigView 为 1 表示该成员的最后一张
 */
public class ItemEntity implements Serializable {

    private String memberId;
    private String relationship;
    private int relationshipType;
    private String policyCode;
    private String insuranceName;
    private String imageUrl;
    private String createTime;
    private int bigView;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public int getRelationshipType() {
        return relationshipType;
    }

    public void setRelationshipType(int relationshipType) {
        this.relationshipType = relationshipType;
    }

    public String getPolicyCode() {
        return policyCode;
    }

    public void setPolicyCode(String policyCode) {
        this.policyCode = policyCode;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getBigView() {
        return bigView;
    }

    public void setBigView(int bigView) {
        this.bigView = bigView;
    }
}
