package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Online revisit state of a policy: revisitStatus 0 = to do (revisitUrl opens it), 1 = done, 2 = failed.
 */
public class ZaixianhuifanEntity implements Serializable {
    private Integer status;
    private Integer revisitStatus;
    private String hasRevisit;
    private String revisitUrl;

    public Integer getStatus() {
        return status;
    }

    public Integer getRevisitStatus() {
        return revisitStatus;
    }

    public String getHasRevisit() {
        return hasRevisit;
    }

    public String getRevisitUrl() {
        return revisitUrl;
    }
}
