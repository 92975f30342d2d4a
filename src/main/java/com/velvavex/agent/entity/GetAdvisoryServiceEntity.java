/*
 * Holds one consultation service record: a history id, a nickname, the headimge and levelrank
 * values, a WeChat QR code URL, the bnailAccount value, a specialist description, a praise count
 * and two status strings. It is a plain getter and setter holder. It does not implement
 * Serializable.
 */
package com.velvavex.agent.entity;

/**
 * 获取咨询服务
 */

public class GetAdvisoryServiceEntity {

    /**
     * Ids and every other text value are kept as strings exactly as given, with no format check.
     */
    private String historyId;
    private String nickname;
    private String headimge;
    private String levelrank;
    private String wechatQRCodeUrl;
    private String bnailAccount;
    private String specialistDesc;
    /**
     * praiseCount is Integer, so it reads null until set rather than 0; callers doing arithmetic
     * on it must check for null first.
     */
    private Integer praiseCount;
    /**
     * Both statuses are free-form strings; this class defines no allowed values and does not check
     * them.
     */
    private String praiseStatus;
    private String processCustomStatus;

    public String getHistoryId() {
        return historyId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimge() {
        return headimge;
    }

    public String getLevelrank() {
        return levelrank;
    }

    public String getWechatQRCodeUrl() {
        return wechatQRCodeUrl;
    }

    public String getBnailAccount() {
        return bnailAccount;
    }

    public String getSpecialistDesc() {
        return specialistDesc;
    }

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public String getPraiseStatus() {
        return praiseStatus;
    }

    public String getProcessCustomStatus() {
        return processCustomStatus;
    }

    // setter method

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadimge(String headimge) {
        this.headimge = headimge;
    }

    public void setLevelrank(String levelrank) {
        this.levelrank = levelrank;
    }

    public void setWechatQRCodeUrl(String wechatQRCodeUrl) {
        this.wechatQRCodeUrl = wechatQRCodeUrl;
    }

    public void setBnailAccount(String bnailAccount) {
        this.bnailAccount = bnailAccount;
    }

    public void setSpecialistDesc(String specialistDesc) {
        this.specialistDesc = specialistDesc;
    }

    public void setPraiseCount(Integer praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setPraiseStatus(String praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public void setProcessCustomStatus(String processCustomStatus) {
        this.processCustomStatus = processCustomStatus;
    }
}
