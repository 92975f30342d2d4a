/*
 * Holds one member's profile as a serializable bean: age, gender, height, weight, yearly income,
 * job, health information, insure detail, past policy count and relationship. Every field is read
 * and written directly without checks.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure and adding or
 * changing a field alters it.
 */
public class MembersInfoEntity implements Serializable {
    /**
     * The int fields age, height, weight, yearIncome, pastPolicyCount and relationship default to
     * 0 when unset, so 0 cannot be told apart from a value never supplied.
     */
    private int age;
    /**
     * gender is a String here, while InsuredEntity keeps gender as an int code, so values do not
     * carry over between the two without conversion.
     */
    private String gender;
    /**
     * The getter is isHasHealthNotice, giving the bean property name hasHealthNotice, paired with
     * setHasHealthNotice.
     */
    private boolean hasHealthNotice;
    private String healthInfo;
    private int height;
    private String insureDetail;
    private String job;
    private String memberId;
    private int pastPolicyCount;
    private int relationship;
    private int weight;
    private int yearIncome;

    public int getAge() {
        return this.age;
    }

    public String getGender() {
        return this.gender;
    }

    public String getHealthInfo() {
        return this.healthInfo;
    }

    public int getHeight() {
        return this.height;
    }

    public String getInsureDetail() {
        return this.insureDetail;
    }

    public String getJob() {
        return this.job;
    }

    public String getMemberId() {
        return this.memberId;
    }

    public int getPastPolicyCount() {
        return this.pastPolicyCount;
    }

    public int getRelationship() {
        return this.relationship;
    }

    public int getWeight() {
        return this.weight;
    }

    public int getYearIncome() {
        return this.yearIncome;
    }

    public boolean isHasHealthNotice() {
        return this.hasHealthNotice;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHasHealthNotice(boolean hasHealthNotice) {
        this.hasHealthNotice = hasHealthNotice;
    }

    public void setHealthInfo(String healthInfo) {
        this.healthInfo = healthInfo;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setInsureDetail(String insureDetail) {
        this.insureDetail = insureDetail;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setPastPolicyCount(int pastPolicyCount) {
        this.pastPolicyCount = pastPolicyCount;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setYearIncome(int yearIncome) {
        this.yearIncome = yearIncome;
    }
}
