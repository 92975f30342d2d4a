package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 车险险种：名称、编码（value），selected 为是否已选
 */
public class CarType implements Serializable {

    private String name;
    private String value;
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
