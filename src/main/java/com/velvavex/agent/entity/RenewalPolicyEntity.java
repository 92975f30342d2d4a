package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * A policy due for renewal and the page that renews it.
 */
public class RenewalPolicyEntity implements Serializable {
    private String name;
    private String effectiveDate;
    private String expireDate;
    private String renewalUrl;

    public String getName() {
        return name;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getRenewalUrl() {
        return renewalUrl;
    }
}
