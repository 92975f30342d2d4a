package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * One insurance type in the type picker; selected is the picker's own state.
 */
public class InsuranceTypeEntity implements Serializable {
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
