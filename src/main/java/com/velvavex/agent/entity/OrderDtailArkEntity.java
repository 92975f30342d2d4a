package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 保险订单详情; paidPrice 以分计
 */
public class OrderDtailArkEntity implements Serializable {

    private String orderCode;
    private String goodsCode;
    private String goodsName;
    private String thumbUrl;
    private int status;
    private String statusName;
    private String orderedTime;
    private String paidTime;
    private String paidPrice;
    private String payMsg;
    private int specialResultFlag;
    private int addonFeeResultFlag;
    private List<PolicySimpleResponseListEntity> policySimpleResponseList;

    public String getOrderCode() {
        return orderCode;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getOrderedTime() {
        return orderedTime;
    }

    public String getPaidTime() {
        return paidTime;
    }

    public String getPaidPrice() {
        return paidPrice;
    }

    public String getPayMsg() {
        return payMsg;
    }

    public int getSpecialResultFlag() {
        return specialResultFlag;
    }

    public int getAddonFeeResultFlag() {
        return addonFeeResultFlag;
    }

    public List<PolicySimpleResponseListEntity> getPolicySimpleResponseList() {
        return policySimpleResponseList;
    }
}
