/*
 * Carries a set of string identifiers and message texts for one operation, plus one int type code,
 * through getters and setters that store and return values unchanged.
 */
package com.velvavex.agent.entity;

/**
 * Does not implement Serializable, unlike the entity classes beside it, so standard Java
 * serialization of an object graph containing it throws NotSerializableException.
 */
public class OptTypeMsg {

    private String customAccId;
    /**
     * A primitive int, so it reads 0 until set and cannot signal absence; every other field is a
     * String that starts as null.
     */
    private int userEnterType;
    private String usrUserId;
    private String msgId;
    private String productName;
    private String toSysVirAccId;
    private String tranMsg;
    private String userEnter;
    private String fromAccId;
    private String accUsrAccId;
    private String toCustomAccId;

    public String getAccUsrAccId() {
        return accUsrAccId;
    }

    public String getCustomAccId() {
        return customAccId;
    }

    public String getFromAccId() {
        return fromAccId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getProductName() {
        return productName;
    }

    public String getToCustomAccId() {
        return toCustomAccId;
    }

    public String getToSysVirAccId() {
        return toSysVirAccId;
    }

    public String getTranMsg() {
        return tranMsg;
    }

    public String getUserEnter() {
        return userEnter;
    }

    public int getUserEnterType() {
        return userEnterType;
    }

    public String getUsrUserId() {
        return usrUserId;
    }

    public void setAccUsrAccId(String accUsrAccId) {
        this.accUsrAccId = accUsrAccId;
    }

    public void setCustomAccId(String customAccId) {
        this.customAccId = customAccId;
    }

    public void setFromAccId(String fromAccId) {
        this.fromAccId = fromAccId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setToCustomAccId(String toCustomAccId) {
        this.toCustomAccId = toCustomAccId;
    }

    public void setToSysVirAccId(String toSysVirAccId) {
        this.toSysVirAccId = toSysVirAccId;
    }

    public void setTranMsg(String tranMsg) {
        this.tranMsg = tranMsg;
    }

    public void setUserEnter(String userEnter) {
        this.userEnter = userEnter;
    }

    /**
     * Accepts any int; no range of type codes is checked.
     */
    public void setUserEnterType(int userEnterType) {
        this.userEnterType = userEnterType;
    }

    public void setUsrUserId(String usrUserId) {
        this.usrUserId = usrUserId;
    }
}
