package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 订单下的一张保单
 */
public class PolicySimpleResponseListEntity implements Serializable {

    private String policyCode;
    private String productName;
    private String holderName;
    private List<String> insuredNames;

    public String getPolicyCode() {
        return policyCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getHolderName() {
        return holderName;
    }

    public List<String> getInsuredNames() {
        return insuredNames;
    }
}
