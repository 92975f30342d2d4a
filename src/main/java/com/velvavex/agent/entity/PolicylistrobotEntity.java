package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PolicylistrobotEntity implements Serializable {

    private String categoryName;
    private String createTime;
    private String goodsName;
    private String holderName;
    private String insuredName;
    private String orderedTime;
    private String policyCode;
    private String policyNumber;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getInsuredName() {
        return insuredName;
    }

    public String getOrderedTime() {
        return orderedTime;
    }

    public String getPolicyCode() {
        return policyCode;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }
}
