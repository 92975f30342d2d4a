package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 图片保单的被保人信息
 */
public class SubmitPicturePolicyInfoInsuredMsgEntity implements Serializable {

    private String name;
    private int gender;
    private String birthDay;
    private int relationship;
    private String relationshipText;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public String getRelationshipText() {
        return relationshipText;
    }
}
