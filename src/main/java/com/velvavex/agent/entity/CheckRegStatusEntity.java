/*
 * Result of a registration-status check: an int status, a registration id and an int person type.
 * The int fields default to 0, so an unset cstatus reads as 0, the value its comment gives for
 * booking allowed.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class CheckRegStatusEntity implements Serializable {
    private int cstatus; // 0 可以预约 1 不能预约  只有当值为0时，regId才有值
    private String regId;
    private int type; //1 本人 2 父母 3 配偶

    public int getCstatus() {
        return cstatus;
    }

    public String getRegId() {
        return regId;
    }

    public int getType() {
        return type;
    }

    public void setCstatus(int cstatus) {
        this.cstatus = cstatus;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
