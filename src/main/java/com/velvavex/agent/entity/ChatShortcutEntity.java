package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * A quick reply (shortcut phrase). {@code selected} and {@code showSelected} are list state
 * only: whether the row is ticked, and whether the tick boxes are shown.
 */
public class ChatShortcutEntity implements Serializable {

    private int id;
    private String content;
    private boolean selected;
    private boolean showSelected;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShowSelected() {
        return showSelected;
    }

    public void setShowSelected(boolean showSelected) {
        this.showSelected = showSelected;
    }
}
