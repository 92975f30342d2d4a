/*
 * Holds the int display flags and two String values that the chat page's side buttons depend on.
 * Each value is stored and returned unchanged by plain accessors with no validation, so every
 * decision about showing or hiding a button belongs to the code that reads these values.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 判断聊天页面右边按钮的展示与隐藏
 */
public class ChatCheckButtonEntity implements Serializable {

    private int demBtnShow;
    private int hasInsurance;
    private int hasReg;
    /**
     * Unlike its has-prefixed neighbours this flag is a String, so it reads null rather than 0
     * when never set and must be compared as text.
     */
    private String hasRemarkService;
    private int healthBtnShow;
    private int isInfoConFirm;//判断会员信息是否已经确认 0-未确认 1-已确认
    private int processStatus;
    /**
     * regId is a String that stays null until set, and it is independent of hasReg.
     */
    private String regId;
    private int uploadPolicyBtnShow;

    public int getDemBtnShow() {
        return demBtnShow;
    }

    public int getHasInsurance() {
        return hasInsurance;
    }

    public int getHasReg() {
        return hasReg;
    }

    public String getHasRemarkService() {
        return hasRemarkService;
    }

    public int getHealthBtnShow() {
        return healthBtnShow;
    }

    /**
     * Returns the stored code as is, and values other than 0 and 1 pass through without any check.
     */
    public int getIsInfoConFirm() {
        return isInfoConFirm;
    }

    public int getProcessStatus() {
        return processStatus;
    }

    public String getRegId() {
        return regId;
    }

    public int getUploadPolicyBtnShow() {
        return uploadPolicyBtnShow;
    }

    public void setDemBtnShow(int demBtnShow) {
        this.demBtnShow = demBtnShow;
    }

    public void setHasInsurance(int hasInsurance) {
        this.hasInsurance = hasInsurance;
    }

    public void setHasReg(int hasReg) {
        this.hasReg = hasReg;
    }

    public void setHasRemarkService(String hasRemarkService) {
        this.hasRemarkService = hasRemarkService;
    }

    public void setHealthBtnShow(int healthBtnShow) {
        this.healthBtnShow = healthBtnShow;
    }

    public void setIsInfoConFirm(int isInfoConFirm) {
        this.isInfoConFirm = isInfoConFirm;
    }

    public void setProcessStatus(int processStatus) {
        this.processStatus = processStatus;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public void setUploadPolicyBtnShow(int uploadPolicyBtnShow) {
        this.uploadPolicyBtnShow = uploadPolicyBtnShow;
    }
}
