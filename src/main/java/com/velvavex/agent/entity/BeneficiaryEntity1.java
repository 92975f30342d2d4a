package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BeneficiaryEntity1 implements Serializable {

    private int benefit;
    private String identityCard;
    private String name;
    private Integer serial;

    public int getBenefit() {
        return benefit;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getName() {
        return name;
    }

    public Integer getSerial() {
        return serial;
    }
}
