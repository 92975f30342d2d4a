package com.velvavex.agent.entity;

import java.util.List;

public class ElectricCastProductDiseaseInfoEntity {

    private int index;
    private String question;
    private List<String> remark;

    public int getIndex() {
        return index;
    }

    public String getQuestion() {
        return question;
    }

    public List<String> getRemark() {
        return remark;
    }
}
