package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * One policy of a customer (Ark service), as shown in the insure-tracking list.
 */
public class ChatInsureTrackInfoArkEntity implements Serializable {

    private String productName;
    private String submitTime;
    private String holder; // 投保人
    private String name; // 被保人
    private String orderStatus;
    private String ultimatePrice; // 保费
    private String policyId; // 保单号

    public String getProductName() {
        return productName;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getHolder() {
        return holder;
    }

    public String getName() {
        return name;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getUltimatePrice() {
        return ultimatePrice;
    }

    public String getPolicyId() {
        return policyId;
    }
}
