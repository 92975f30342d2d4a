/*
 * Holds a revisit URL, a policy code and an isVisit value in a Serializable holder.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class GetVisitUrlEntity implements Serializable {

    private String revisitUrl;
    /**
     * isVisit is an Integer code, not a boolean, and stays null until set; this class defines and
     * checks no values for it.
     */
    private Integer isVisit;
    private String policyCode;


    public String getRevisitUrl() {
        return revisitUrl;
    }

    public Integer getIsVisit() {
        return isVisit;
    }

    public String getPolicyCode() {
        return policyCode;
    }

    public void setRevisitUrl(String revisitUrl) {
        this.revisitUrl = revisitUrl;
    }

    public void setIsVisit(Integer isVisit) {
        this.isVisit = isVisit;
    }

    public void setPolicyCode(String policyCode) {
        this.policyCode = policyCode;
    }
}
