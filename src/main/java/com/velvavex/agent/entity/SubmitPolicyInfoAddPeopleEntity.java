package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 手动添加的受益人：姓名、受益比例和受益顺位（serial）
 */
public class SubmitPolicyInfoAddPeopleEntity implements Serializable {

    private String name;
    private int benefit;
    private Integer serial;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBenefit() {
        return benefit;
    }

    public void setBenefit(int benefit) {
        this.benefit = benefit;
    }

    public Integer getSerial() {
        return serial;
    }

    public void setSerial(Integer serial) {
        this.serial = serial;
    }
}
