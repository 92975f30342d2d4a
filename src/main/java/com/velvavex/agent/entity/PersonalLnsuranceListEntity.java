package com.velvavex.agent.entity;

import java.util.List;
import java.io.Serializable;

/**
 * The policies of one insured person in the policy list.
 */
public class PersonalLnsuranceListEntity implements Serializable {
    private String insuredName;
    private List<PolicyEntity> policies;

    public String getInsuredName() {
        return insuredName;
    }

    public List<PolicyEntity> getPolicies() {
        return policies;
    }
}
