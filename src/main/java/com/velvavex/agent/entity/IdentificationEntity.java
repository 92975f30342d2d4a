package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 持保单人身份证正反面提交参数
 */
public class IdentificationEntity implements Serializable {

    private String orderCode;
    private HolderIdUrlEntity holderIdUrl;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public HolderIdUrlEntity getHolderIdUrl() {
        return holderIdUrl;
    }

    public void setHolderIdUrl(HolderIdUrlEntity holderIdUrl) {
        this.holderIdUrl = holderIdUrl;
    }
}
