package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 保险订单详情 (新版); paidPrice 以分计; 各 Boolean 标志为空时按否处理
 */
public class OrderDtailArkNewEntity implements Serializable {

    private String orderCode;
    private String goodsCode;
    private String goodsName;
    private String thumbUrl;
    private String productUrl;
    private int status;
    private String statusName;
    private String hintMsg;
    private String orderedTime;
    private String paidTime;
    private String paidPrice;
    private int specialResultFlag;
    private int addonFeeResultFlag;
    private Boolean deletable;
    private Boolean cancelable;
    private Boolean reinsurable;
    private Boolean extraApplicable;
    private Boolean manualApplicable;
    private Boolean manualReadable;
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

    public String getProductUrl() {
        return productUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getHintMsg() {
        return hintMsg;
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

    public int getSpecialResultFlag() {
        return specialResultFlag;
    }

    public int getAddonFeeResultFlag() {
        return addonFeeResultFlag;
    }

    public Boolean getDeletable() {
        return deletable;
    }

    public Boolean getCancelable() {
        return cancelable;
    }

    public Boolean getReinsurable() {
        return reinsurable;
    }

    public Boolean isExtraApplicable() {
        return extraApplicable;
    }

    public Boolean getManualApplicable() {
        return manualApplicable;
    }

    public Boolean getManualReadable() {
        return manualReadable;
    }

    public List<PolicySimpleResponseListEntity> getPolicySimpleResponseList() {
        return policySimpleResponseList;
    }
}
