/*
 * Records one member's health disclosure result: member id, a health URL, an isHealth flag, a list
 * of DiseasesCommonTwoEntity items and a disease message string.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

public class HealthToldArkEntity implements Serializable {

    private String memberId;
    private String healthUrl;
    /**
     * Primitive boolean, so it reads false until set; its accessors are named isIsHealth and
     * setIsHealth.
     */
    private boolean isHealth;
    /**
     * Disease items are kept as a list, while diseasesMsg holds separate text; nothing here keeps
     * the two consistent.
     */
    private List<DiseasesCommonTwoEntity> diseases;
    private String diseasesMsg;

    public String getMemberId() {
        return memberId;
    }

    public String getHealthUrl() {
        return healthUrl;
    }

    public boolean isIsHealth() {
        return isHealth;
    }

    public List<DiseasesCommonTwoEntity> getDiseases() {
        return diseases;
    }

    public String getDiseasesMsg() {
        return diseasesMsg;
    }

    // setter method

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setHealthUrl(String healthUrl) {
        this.healthUrl = healthUrl;
    }

    public void setIsHealth(boolean isHealth) {
        this.isHealth = isHealth;
    }

    public void setDiseases(List<DiseasesCommonTwoEntity> diseases) {
        this.diseases = diseases;
    }

    public void setDiseasesMsg(String diseasesMsg) {
        this.diseasesMsg = diseasesMsg;
    }
}
