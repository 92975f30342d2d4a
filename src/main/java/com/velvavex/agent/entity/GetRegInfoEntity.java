/*
 * Holds a registration flag together with a business id and a latest-time string, kept as text.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class GetRegInfoEntity implements Serializable {

    /**
     * Primitive boolean, so it reads false until set; its getter is named isIsReg and its setter
     * setIsReg, and callers must use them as written.
     */
    private boolean isReg;
    private String businessId;
    private String latestTime;

    public boolean isIsReg() {
        return isReg;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getLatestTime() {
        return latestTime;
    }

    public void setIsReg(boolean isReg) {
        this.isReg = isReg;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setLatestTime(String latestTime) {
        this.latestTime = latestTime;
    }
}
