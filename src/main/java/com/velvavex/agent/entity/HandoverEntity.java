package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Hand-over request: moves the customer {@code userId} to the system user {@code newSysUserId}
 * with a remark.
 */
public class HandoverEntity implements Serializable {

    private String userId;
    private String newSysUserId;
    private String remark;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNewSysUserId(String newSysUserId) {
        this.newSysUserId = newSysUserId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
