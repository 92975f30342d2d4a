/*
 * Carries one registration record that links a service package and its order to a demand
 * registration number, along with the current service state. Every field is reached only through
 * its own getter and setter. No field is checked or derived from another.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 登记信息的实体类
 */
public class HomeRegInfoArkEntity implements Serializable {

    /**服务包名*/
    private String serverLevelName;

    /**服务包id*/
    private Integer serverLevelType;

    /**服务时间*/
    private String consultOrderAddTime;

    /**服务包订单编号*/
    private String consultOrderSn;

    /**服务包订单状态*/
    private Integer consultOrderStatus;

    /**需求登记单编号*/
    private String registerOrderSn;

    /**服务状态: 0 已结束, 1服务中, 2退款中*/
    private Integer serviceStatus;

    /**
     * The service time is kept as a String, so no date format is parsed or checked here.
     */
    public String getConsultOrderAddTime() {
        return consultOrderAddTime;
    }

    public String getConsultOrderSn() {
        return consultOrderSn;
    }

    /**
     * Integer rather than int, so this returns null when the status was never set, and unboxing
     * that null into an int throws NullPointerException.
     */
    public Integer getConsultOrderStatus() {
        return consultOrderStatus;
    }

    public String getRegisterOrderSn() {
        return registerOrderSn;
    }

    public String getServerLevelName() {
        return serverLevelName;
    }

    /**
     * Also an Integer, so it can be null, unlike a plain int id that would default to 0.
     */
    public Integer getServerLevelType() {
        return serverLevelType;
    }

    /**
     * Returns null if unset. The field comment lists 0, 1 and 2, but nothing here keeps the value
     * inside that set.
     */
    public Integer getServiceStatus() {
        return serviceStatus;
    }

    public void setConsultOrderAddTime(String consultOrderAddTime) {
        this.consultOrderAddTime = consultOrderAddTime;
    }

    public void setConsultOrderSn(String consultOrderSn) {
        this.consultOrderSn = consultOrderSn;
    }

    public void setConsultOrderStatus(Integer consultOrderStatus) {
        this.consultOrderStatus = consultOrderStatus;
    }

    public void setRegisterOrderSn(String registerOrderSn) {
        this.registerOrderSn = registerOrderSn;
    }

    public void setServerLevelName(String serverLevelName) {
        this.serverLevelName = serverLevelName;
    }

    public void setServerLevelType(Integer serverLevelType) {
        this.serverLevelType = serverLevelType;
    }

    public void setServiceStatus(Integer serviceStatus) {
        this.serviceStatus = serviceStatus;
    }
}
