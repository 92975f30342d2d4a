package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InsuranceEntity implements Serializable {

    private int amount;
    private String crncyStr;
    private String effectiveDate;
    private String expireDate;
    private String name;
    private float payAmount;
    private String payModeStr;

    public int getAmount() {
        return amount;
    }

    public String getCrncyStr() {
        return crncyStr;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getName() {
        return name;
    }

    public float getPayAmount() {
        return payAmount;
    }

    public String getPayModeStr() {
        return payModeStr;
    }
}
