/*
 * Holds two boolean flags for a user's customer-service identity, both false until set.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 客服身份
 */
public class CustomerServiceIdentityEntity implements Serializable {

    private boolean hasHandoverPermission;
    /**
     * The field name already starts with is, so the accessors become isIsCustomerService and
     * setIsCustomerService, and bean-style tools see the property as isCustomerService.
     */
    private boolean isCustomerService;

    public boolean isHasHandoverPermission() {
        return hasHandoverPermission;
    }

    public boolean isIsCustomerService() {
        return isCustomerService;
    }

    public void setHasHandoverPermission(boolean hasHandoverPermission) {
        this.hasHandoverPermission = hasHandoverPermission;
    }

    public void setIsCustomerService(boolean isCustomerService) {
        this.isCustomerService = isCustomerService;
    }
}
