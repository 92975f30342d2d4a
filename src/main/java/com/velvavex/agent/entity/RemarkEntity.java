package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * The service remark of a customer.
 */
public class RemarkEntity implements Serializable {

    private String remark;

    public String getRemark() {
        return remark;
    }
}
