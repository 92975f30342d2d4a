package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LeaderSendEntity implements Serializable {

    private String displayName;
    private String factorName;
    private String factorType;
    private String icon;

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
}
