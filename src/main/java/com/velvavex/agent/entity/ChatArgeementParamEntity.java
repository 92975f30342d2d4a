/*
 * Carries a custom id, a receipt timestamp, an operation type with its nested OptTypeMsg, and a
 * status. All of them are stored and returned unchanged by plain accessors.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 会话同意参数实体类
 */
public class ChatArgeementParamEntity implements Serializable {


    private String customId;
    private long msgReceiptTime;//回执消息的时间戳
    private int optType;
    /**
     * Held by reference and returned as the same object, so changes made through the getter's
     * result are visible here. When this object is serialized, a non-null value here must itself
     * be serializable.
     */
    private OptTypeMsg optTypeMsg;//请求者的信息
    private int status;

    public String getCustomId() {
        return customId;
    }

    public long getMsgReceiptTime() {
        return msgReceiptTime;
    }

    public int getOptType() {
        return optType;
    }

    public OptTypeMsg getOptTypeMsg() {
        return optTypeMsg;
    }

    public int getStatus() {
        return status;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setMsgReceiptTime(long msgReceiptTime) {
        this.msgReceiptTime = msgReceiptTime;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public void setOptTypeMsg(OptTypeMsg optTypeMsg) {
        this.optTypeMsg = optTypeMsg;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
