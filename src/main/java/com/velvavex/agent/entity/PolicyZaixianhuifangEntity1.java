package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Answer to a recorded revisit: status 1 means done.
 */
public class PolicyZaixianhuifangEntity1 implements Serializable {
    private Integer status;

    public Integer getStatus() {
        return status;
    }
}
