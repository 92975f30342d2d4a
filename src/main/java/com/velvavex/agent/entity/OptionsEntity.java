package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 选项：显示文字和值
 */
public class OptionsEntity implements Serializable {
    private String title;
    private String val;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
