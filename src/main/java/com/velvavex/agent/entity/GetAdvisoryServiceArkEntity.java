/*
 * Carries consultation details for one advisor: display name, avatar, WeChat QR code, system user
 * id, service level name and type, an expert introduction and two flags. It is a plain holder with
 * getters and setters. It does not implement Serializable, so it cannot be passed where Java
 * serialization is required.
 */
package com.velvavex.agent.entity;

/**
 * 获取咨询详情
 */

public class GetAdvisoryServiceArkEntity {

    /**
     * All text fields are stored exactly as given, with no trimming, format or null checks.
     */
    private String brokerNickname;
    private String brokerAvatar;
    private String wechatQrCode;
    private String brokerSysUserId;
    private String serviceLevelName;
    private String levelType;
    /**
     * Primitive booleans, so both flags read false until set and can never be null.
     */
    private boolean hasPublishedRiskReport;
    private boolean buyConsultService;
    private String expertIntroduction;

    public String getBrokerNickname() {
        return brokerNickname;
    }

    public String getBrokerAvatar() {
        return brokerAvatar;
    }

    public String getWechatQrCode() {
        return wechatQrCode;
    }

    public String getBrokerSysUserId() {
        return brokerSysUserId;
    }

    public String getServiceLevelName() {
        return serviceLevelName;
    }

    public String getLevelType() {
        return levelType;
    }

    public boolean isHasPublishedRiskReport() {
        return hasPublishedRiskReport;
    }

    public boolean isBuyConsultService() {
        return buyConsultService;
    }

    /**
     * Getter for expertIntroduction; its name differs from the setter's, so code that reads the
     * introduction must call getExperEtIntroduction as written.
     */
    public String getExperEtIntroduction() {
        return expertIntroduction;
    }

    // setter method

    public void setBrokerNickname(String brokerNickname) {
        this.brokerNickname = brokerNickname;
    }

    public void setBrokerAvatar(String brokerAvatar) {
        this.brokerAvatar = brokerAvatar;
    }

    public void setWechatQrCode(String wechatQrCode) {
        this.wechatQrCode = wechatQrCode;
    }

    public void setBrokerSysUserId(String brokerSysUserId) {
        this.brokerSysUserId = brokerSysUserId;
    }

    public void setServiceLevelName(String serviceLevelName) {
        this.serviceLevelName = serviceLevelName;
    }

    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }

    public void setHasPublishedRiskReport(boolean hasPublishedRiskReport) {
        this.hasPublishedRiskReport = hasPublishedRiskReport;
    }

    public void setBuyConsultService(boolean buyConsultService) {
        this.buyConsultService = buyConsultService;
    }

    public void setExpertIntroduction(String expertIntroduction) {
        this.expertIntroduction = expertIntroduction;
    }
}
