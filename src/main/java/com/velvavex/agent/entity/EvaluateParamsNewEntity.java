/*
 * Serializable carrier for a service evaluation with the same score and tag fields as
 * EvaluateParamsEntity. It is keyed by registrationId instead of regId and takes its free text in
 * desc, and every field is a String set through plain setters.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class EvaluateParamsNewEntity implements Serializable{

    private String desc;
    private String registrationId;
    private String serviceScore;
    private String serviceTag;

    public String getDesc() {
        return desc;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public String getServiceScore() {
        return serviceScore;
    }

    public String getServiceTag() {
        return serviceTag;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public void setServiceScore(String serviceScore) {
        this.serviceScore = serviceScore;
    }

    public void setServiceTag(String serviceTag) {
        this.serviceTag = serviceTag;
    }
}
