package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * The insurer of a policy, with its service phone number.
 */
public class PolicyDetailCompanyArkEntity implements Serializable {
    private String customerTel;

    public String getCustomerTel() {
        return customerTel;
    }
}
