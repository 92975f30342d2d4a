package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Whether a policy can be surrendered, and its status name.
 */
public class TuiPolicyEntity implements Serializable {
    private boolean surrenderable;
    private String statusName;

    public boolean isSurrenderable() {
        return surrenderable;
    }

    public String getStatusName() {
        return statusName;
    }
}
