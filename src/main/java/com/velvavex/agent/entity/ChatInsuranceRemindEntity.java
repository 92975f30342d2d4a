package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Insurance order reminder shown in the chat.
 */
public class ChatInsuranceRemindEntity implements Serializable {
    private String productName;
    private String orderId;
    private String holderName;
    private String insureName;
    private String createTime;
    private String statusCn;
    private String aomount;
    private String failReason;

    public String getProductName() {
        return productName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getInsureName() {
        return insureName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatusCn() {
        return statusCn;
    }

    public String getAomount() {
        return aomount;
    }

    public String getFailReason() {
        return failReason;
    }
}
