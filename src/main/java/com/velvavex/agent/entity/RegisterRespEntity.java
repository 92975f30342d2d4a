package com.velvavex.agent.entity;

public class RegisterRespEntity {

    private String regId;

    public String getRegId() {
        return regId;
    }
}
