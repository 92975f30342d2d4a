package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 手动添加的附加险：名称和保额（万元）
 */
public class SubmitPolicyInfoAddInsuceEntity implements Serializable {

    private String name;
    private String amount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
