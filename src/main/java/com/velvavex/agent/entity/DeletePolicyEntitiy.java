package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Request body for deleting a policy that was not bought here.
 */
public class DeletePolicyEntitiy implements Serializable {
    private String policyId;

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }
}
