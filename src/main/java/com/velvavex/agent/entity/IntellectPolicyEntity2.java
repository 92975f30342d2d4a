package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * A policy found by its code: the policy id, the product name and the insured.
 */
public class IntellectPolicyEntity2 implements Serializable {

    private String policy_id;
    private String goodsName;
    private String insuredName;

    public String getPolicy_id() {
        return policy_id;
    }

    public void setPolicy_id(String policy_id) {
        this.policy_id = policy_id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getInsuredName() {
        return insuredName;
    }

    public void setInsuredName(String insuredName) {
        this.insuredName = insuredName;
    }
}
