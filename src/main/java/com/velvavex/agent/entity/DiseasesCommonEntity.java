package com.velvavex.agent.entity;

public class DiseasesCommonEntity {

    private int id;
    private int diseaseId;
    private String name;

    public void setId(int id) {
        this.id = id;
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
}
