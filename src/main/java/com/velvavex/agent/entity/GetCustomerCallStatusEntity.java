/*
 * Pairs two call channels, ali and cti, each with a Boolean status and a URL string, in a
 * Serializable holder.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class GetCustomerCallStatusEntity implements Serializable {

    /**
     * Boxed Boolean, so a status can be null as well as true or false. The is-prefixed getters
     * return that Boolean as it is, so using one directly in an if throws NullPointerException
     * when it is null.
     */
    private Boolean aliCallStatus;
    private Boolean ctiCallStatus;
    private String aliCallUrl;
    private String ctiCallUrl;

    public Boolean isAliCallStatus() {
        return aliCallStatus;
    }

    public Boolean isCtiCallStatus() {
        return ctiCallStatus;
    }

    public String getAliCallUrl() {
        return aliCallUrl;
    }

    public String getCtiCallUrl() {
        return ctiCallUrl;
    }

    public void setAliCallStatus(Boolean aliCallStatus) {
        this.aliCallStatus = aliCallStatus;
    }

    public void setCtiCallStatus(Boolean ctiCallStatus) {
        this.ctiCallStatus = ctiCallStatus;
    }

    public void setAliCallUrl(String aliCallUrl) {
        this.aliCallUrl = aliCallUrl;
    }

    public void setCtiCallUrl(String ctiCallUrl) {
        this.ctiCallUrl = ctiCallUrl;
    }
}
