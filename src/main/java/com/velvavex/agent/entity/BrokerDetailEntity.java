package com.velvavex.agent.entity;

/**
 * 我的经纪人: 名称, 微信昵称, 头像和二维码地址
 */
public class BrokerDetailEntity {

    private String brokerName;
    private String wxNickname;
    private String imgUrl;
    private String qrCode;

    public String getBrokerName() {
        return brokerName;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getQrCode() {
        return qrCode;
    }
}
