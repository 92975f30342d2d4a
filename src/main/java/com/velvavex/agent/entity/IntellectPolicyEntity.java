package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * The policy the assistant conversation is about.
 */
public class IntellectPolicyEntity implements Serializable {

    private PolicyDetailBean policy_detail;

    public PolicyDetailBean getPolicy_detail() {
        return policy_detail;
    }

    public static class PolicyDetailBean implements Serializable {

        private String goodsName;
        private String insuredName;

        public String getGoodsName() {
            return goodsName;
        }

        public String getInsuredName() {
            return insuredName;
        }
    }
}
