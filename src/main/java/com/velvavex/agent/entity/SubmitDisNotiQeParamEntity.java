package com.velvavex.agent.entity;

public class SubmitDisNotiQeParamEntity {

    private String id;
    private String answerType;
    private String healthInfoExplain;
    private String userInfoId;
    private String userInfoType;

    public void setId(String id) {
        this.id = id;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public void setHealthInfoExplain(String healthInfoExplain) {
        this.healthInfoExplain = healthInfoExplain;
    }

    public void setUserInfoId(String userInfoId) {
        this.userInfoId = userInfoId;
    }

    public void setUserInfoType(String userInfoType) {
        this.userInfoType = userInfoType;
    }
}
