package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Check-up state of a policy: remark is the current state text, outOrderNo the check-up order.
 */
public class CheckPolicyInfoEntity implements Serializable {
    private String remark;
    private String outOrderNo;

    public String getRemark() {
        return remark;
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }
}
