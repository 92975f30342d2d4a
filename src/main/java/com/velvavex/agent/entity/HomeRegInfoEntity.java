package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeRegInfoEntity implements Serializable {

    private String operateTime;
    private String orderStatus;
    private String registrationId;
    private String status;
    private Integer type;
    private String typeCn;
    private boolean efficaciousReg;

    public String getOperateTime() {
        return operateTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public String getStatus() {
        return status;
    }

    public Integer getType() {
        return type;
    }

    public String getTypeCn() {
        return typeCn;
    }

    public boolean hasEfficaciousReg() {
        return efficaciousReg;
    }
}
