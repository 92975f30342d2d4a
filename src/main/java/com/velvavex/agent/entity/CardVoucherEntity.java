package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardVoucherEntity implements Serializable {

    private String condition;
    private Integer couponId;
    private int deadLineDay;
    private float denom;
    private String effectEndDate;
    private String effectStartDate;
    private Integer id;
    private String name;
    private String productUrl;
    private String relId;
    private int relType;
    private int status;
    private String title;
    private int type;
    private boolean isDefault;
    private boolean selected;
    private boolean useStatus;

    public String getCondition() {
        return condition;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public int getDeadLineDay() {
        return deadLineDay;
    }

    public float getDenom() {
        return denom;
    }

    public String getEffectEndDate() {
        return effectEndDate;
    }

    public String getEffectStartDate() {
        return effectStartDate;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public String getRelId() {
        return relId;
    }

    public int getRelType() {
        return relType;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isUseStatus() {
        return useStatus;
    }
}
