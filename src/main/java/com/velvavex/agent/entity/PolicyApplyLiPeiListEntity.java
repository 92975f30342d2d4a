package com.velvavex.agent.entity;

/**
 * 理赔协助记录: 协助单号, 产品, 状态码 (TO_CONFIRM, REPORTED, SUBMITTED, AUDITING, DONE ...) 和状态名.
 */
public class PolicyApplyLiPeiListEntity {
    private String assistNumber;
    private String productName;
    private String status;
    private String statusName;

    public String getAssistNumber() {
        return assistNumber;
    }

    public String getProductName() {
        return productName;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }
}
