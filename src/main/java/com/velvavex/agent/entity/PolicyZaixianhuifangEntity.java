package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Request to record an online revisit of a policy.
 */
public class PolicyZaixianhuifangEntity implements Serializable {
    private String transNo;
    private String hasRevisit;
    private String orderId;
    private String policyId;
    private String productId;
    private boolean telVisit;

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setHasRevisit(String hasRevisit) {
        this.hasRevisit = hasRevisit;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTelVisit(boolean telVisit) {
        this.telVisit = telVisit;
    }
}
