package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Query and answer of the specialist evaluation of a registration: score, text and tags.
 */
public class GetClinicEvaluateSpecialistEntity implements Serializable {

    private String registrationId;
    private int score;
    private String desc;
    private String tag;

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
