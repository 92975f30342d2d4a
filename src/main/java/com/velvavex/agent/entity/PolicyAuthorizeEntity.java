package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * An account a policy is shared with; isAuthority tells whether the share is in force.
 */
public class PolicyAuthorizeEntity implements Serializable {
    private String id;
    private String name;
    private String phone;
    private int isAuthority;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getIsAuthority() {
        return isAuthority;
    }
}
