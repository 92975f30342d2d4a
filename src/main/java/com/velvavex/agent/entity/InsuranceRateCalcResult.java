/*
 * Holds one rate calculation result as a plain mutable bean: a name, a calculation type string, a
 * list of content lines and two long amounts. Each of these is reached through its own getter and
 * setter.
 */
package com.velvavex.agent.entity;

import java.util.List;

public class InsuranceRateCalcResult {
    /**
     * setContents keeps the caller's list itself, not a copy, so later changes to that list show
     * through getContents.
     */
    private List<String> contents;
    private long extraValueUnitCent;
    private String name;
    private String rateCalcType;
    private long valueUnitCent;

    public List<String> getContents() {
        return this.contents;
    }

    public long getExtraValueUnitCent() {
        return this.extraValueUnitCent;
    }

    public String getName() {
        return this.name;
    }

    public String getRateCalcType() {
        return this.rateCalcType;
    }

    public long getValueUnitCent() {
        return this.valueUnitCent;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }

    public void setExtraValueUnitCent(long extraValueUnitCent) {
        this.extraValueUnitCent = extraValueUnitCent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRateCalcType(String rateCalcType) {
        this.rateCalcType = rateCalcType;
    }

    public void setValueUnitCent(long valueUnitCent) {
        this.valueUnitCent = valueUnitCent;
    }
}
