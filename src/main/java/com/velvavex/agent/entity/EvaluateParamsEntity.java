/*
 * Serializable carrier for one service evaluation: a registration id, a score, a tag and extra
 * free text, all kept as Strings with plain getters and setters.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 评价参数
 */
public class EvaluateParamsEntity implements Serializable{
    private String regId;
    /**
     * The score is a String, so no range or numeric check happens here; callers parse it if they
     * need a number.
     */
    private String serviceScore;
    private String serviceTag;
    private String moreServiceEval;

    public String getMoreServiceEval() {
        return moreServiceEval;
    }

    public String getRegId() {
        return regId;
    }

    public String getServiceScore() {
        return serviceScore;
    }

    public String getServiceTag() {
        return serviceTag;
    }

    public void setMoreServiceEval(String moreServiceEval) {
        this.moreServiceEval = moreServiceEval;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public void setServiceScore(String serviceScore) {
        this.serviceScore = serviceScore;
    }

    public void setServiceTag(String serviceTag) {
        this.serviceTag = serviceTag;
    }
}
