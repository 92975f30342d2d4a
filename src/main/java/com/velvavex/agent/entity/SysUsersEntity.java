package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * A system user (customer-service staff member) a customer can be handed over to.
 */
public class SysUsersEntity implements Serializable {

    private String sysUserId;
    private String sysUserName;

    public String getSysUserId() {
        return sysUserId;
    }

    public String getSysUserName() {
        return sysUserName;
    }
}
