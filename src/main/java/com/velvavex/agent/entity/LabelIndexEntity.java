/*
 * Tracks a label's name, index, position and selection state. Most fields are exposed both as
 * public fields and through getters and setters, so writes through either path change the same
 * value.
 */
package com.velvavex.agent.entity;

public class LabelIndexEntity {
    public int index;
    public boolean isSelected;
    public String labelName;
    public int position;
    /**
     * searchSelect is separate from isSelected and is private, so it changes only through
     * setSearchSelect; the two flags are set independently.
     */
    private boolean searchSelect;
    public int selectedCount;

    public int getIndex() {
        return this.index;
    }

    public String getLabelName() {
        return this.labelName;
    }

    public int getPosition() {
        return this.position;
    }

    public int getSelectedCount() {
        return this.selectedCount;
    }

    public boolean isSearchSelect() {
        return this.searchSelect;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSearchSelect(boolean searchSelect) {
        this.searchSelect = searchSelect;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }
}
