package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Surrender request: the policy and its product.
 */
public class TuibaoInfoEntity implements Serializable {
    private String policyId;
    private String productId;

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
