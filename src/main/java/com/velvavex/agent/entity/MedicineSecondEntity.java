package com.velvavex.agent.entity;

import java.util.List;

public class MedicineSecondEntity {

    private String name;
    private String url;
    private List<String> advantage;
    private List<String> inferiority;
    private int buyingAdvice;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getAdvantage() {
        return advantage;
    }

    public List<String> getInferiority() {
        return inferiority;
    }

    public int getBuyingAdvice() {
        return buyingAdvice;
    }
}
