package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Query for a policy's check-up state, by policy or by order.
 */
public class PolicyTIjianEntity implements Serializable {
    private String policyId;
    private String orderId;

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
