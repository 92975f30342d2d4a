package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Whether a policy can be surrendered: status "1" shows the surrender entry, "0" hides it.
 */
public class IsTuibaoEntity implements Serializable {
    private String status;
    private Integer refundType;
    private String refundTimeText;

    public String getStatus() {
        return status;
    }

    public Integer getRefundType() {
        return refundType;
    }

    public String getRefundTimeText() {
        return refundTimeText;
    }
}
