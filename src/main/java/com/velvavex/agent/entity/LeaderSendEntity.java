package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LeaderSendEntity implements Serializable {

    private String displayName;
    private String factorName;
    private String factorType;
    private String icon;
    private String id;
    private String pageType;
    private Integer sequence;

    public String getDisplayName() {
        return displayName;
    }

    public String getFactorName() {
        return factorName;
    }

    public String getFactorType() {
        return factorType;
    }

    public String getIcon() {
        return icon;
    }

    public void setFactorName(String factorName) {
        this.factorName = factorName;
    }

    public void setFactorType(String factorType) {
        this.factorType = factorType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }
}
