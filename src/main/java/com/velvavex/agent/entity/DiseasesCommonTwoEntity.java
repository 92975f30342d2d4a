package com.velvavex.agent.entity;

import java.io.Serializable;

public class DiseasesCommonTwoEntity implements Serializable {

    private int diseaseId;
    private String name;
    private String type;

    public int getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(int diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
