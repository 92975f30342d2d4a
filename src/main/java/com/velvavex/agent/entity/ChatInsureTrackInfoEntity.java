package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * One insurance order of a chat user, as shown in the insure-tracking list.
 */
public class ChatInsureTrackInfoEntity implements Serializable {

    private String productName;
    private String createTime; // 保存时间
    private String holderName; // 投保人
    private String insureName; // 被保人
    private String orderStatus;
    private String polStatus; // 保单状态
    private String aomount; // 保费
    private String contractNumber; // 保单号

    public String getProductName() {
        return productName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getInsureName() {
        return insureName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPolStatus() {
        return polStatus;
    }

    public String getAomount() {
        return aomount;
    }

    public String getContractNumber() {
        return contractNumber;
    }
}
