package com.velvavex.agent.entity;

import java.io.Serializable;

public class HealthInfoChildQuestionEntity implements Serializable {

    private String id;
    private String name;
    private String firstClass;
    private String secondClass;
    private boolean label;
    private boolean selected;
    private int position;
    private boolean searchSelect;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFirstClass() {
        return firstClass;
    }

    public void setFirstClass(String firstClass) {
        this.firstClass = firstClass;
    }

    public String getSecondClass() {
        return secondClass;
    }

    public void setSecondClass(String secondClass) {
        this.secondClass = secondClass;
    }

    public boolean isLabel() {
        return label;
    }

    public void setLabel(boolean label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSearchSelect(boolean searchSelect) {
        this.searchSelect = searchSelect;
    }
}
