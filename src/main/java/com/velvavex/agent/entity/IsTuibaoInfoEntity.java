package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Query for the surrender check: the policy and its product.
 */
public class IsTuibaoInfoEntity implements Serializable {
    private String policyId;
    private String productId;

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
