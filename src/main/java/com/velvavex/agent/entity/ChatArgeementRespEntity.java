/*
 * Holds a reply made of customer ids and names, a sender account id and name, tranMsg and
 * tranMsgStr, a user id, an int flag and a nested session of the same type. Every accessor stores
 * or returns its value unchanged. The nested session can therefore carry another session, forming
 * a chain that ends at the first null session.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 接收转介绍邀请返回的实体类
 */
public class ChatArgeementRespEntity implements Serializable {

    private String customId;
    private String customName;
    private String fromCustomAccId;
    private String fromCustomName;
    private int isToCustomer;
    /**
     * Code that walks from session to session relies on a null at the end, and assigning an
     * instance as its own session would make that walk endless. Java serialization writes such a
     * repeat as a back-reference.
     */
    private ChatArgeementRespEntity session;
    private String toCustomId;
    private String tranMsg;
    private String tranMsgStr;
    private String usrUserId;

    public String getCustomId() {
        return customId;
    }

    public String getCustomName() {
        return customName;
    }

    public String getFromCustomAccId() {
        return fromCustomAccId;
    }

    public String getFromCustomName() {
        return fromCustomName;
    }

    /**
     * An int rather than a boolean, so it may hold codes other than 0 and 1. It reads 0 when never
     * set.
     */
    public int getIsToCustomer() {
        return isToCustomer;
    }

    public ChatArgeementRespEntity getSession() {
        return session;
    }

    public String getToCustomId() {
        return toCustomId;
    }

    public String getTranMsg() {
        return tranMsg;
    }

    public String getTranMsgStr() {
        return tranMsgStr;
    }

    public String getUsrUserId() {
        return usrUserId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setFromCustomAccId(String fromCustomAccId) {
        this.fromCustomAccId = fromCustomAccId;
    }

    public void setFromCustomName(String fromCustomName) {
        this.fromCustomName = fromCustomName;
    }

    public void setIsToCustomer(int isToCustomer) {
        this.isToCustomer = isToCustomer;
    }

    public void setSession(ChatArgeementRespEntity session) {
        this.session = session;
    }

    public void setToCustomId(String toCustomId) {
        this.toCustomId = toCustomId;
    }

    public void setTranMsg(String tranMsg) {
        this.tranMsg = tranMsg;
    }

    public void setTranMsgStr(String tranMsgStr) {
        this.tranMsgStr = tranMsgStr;
    }

    public void setUsrUserId(String usrUserId) {
        this.usrUserId = usrUserId;
    }
}
