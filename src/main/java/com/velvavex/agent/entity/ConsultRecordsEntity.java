/*
 * Holds one consultation order row: the broker name, the time the order was added, origin text, a
 * status with its text, a register order serial and a service level. Only plain getters and
 * setters are present, and every field starts null.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 用户咨询
 */

public class ConsultRecordsEntity implements Serializable {

    private String brokerSysUserName;
    private String consultOrderAddTime;
    private String consultOrderOriginText;
    /**
     * Declared as Integer rather than int, so a missing status stays null instead of becoming 0; a
     * caller that unboxes it into an int must check for null first or get a NullPointerException.
     * serverLevelType behaves the same way.
     */
    private Integer consultOrderStatus;
    /**
     * The text is stored apart from consultOrderStatus; setting the code doesn't update the text,
     * so both must be set together to stay in step.
     */
    private String consultOrderStatusText;
    private String registerOrderSn;
    private String serverLevelName;
    private Integer serverLevelType;

    public String getBrokerSysUserName() {
        return brokerSysUserName;
    }

    public String getConsultOrderAddTime() {
        return consultOrderAddTime;
    }

    public String getConsultOrderOriginText() {
        return consultOrderOriginText;
    }

    public Integer getConsultOrderStatus() {
        return consultOrderStatus;
    }

    public String getConsultOrderStatusText() {
        return consultOrderStatusText;
    }

    public String getRegisterOrderSn() {
        return registerOrderSn;
    }

    public String getServerLevelName() {
        return serverLevelName;
    }

    public Integer getServerLevelType() {
        return serverLevelType;
    }

    public void setBrokerSysUserName(String brokerSysUserName) {
        this.brokerSysUserName = brokerSysUserName;
    }

    public void setConsultOrderAddTime(String consultOrderAddTime) {
        this.consultOrderAddTime = consultOrderAddTime;
    }

    public void setConsultOrderOriginText(String consultOrderOriginText) {
        this.consultOrderOriginText = consultOrderOriginText;
    }

    public void setConsultOrderStatus(Integer consultOrderStatus) {
        this.consultOrderStatus = consultOrderStatus;
    }

    public void setConsultOrderStatusText(String consultOrderStatusText) {
        this.consultOrderStatusText = consultOrderStatusText;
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
}
