/*
 * Holds one coupon's data as plain fields whose getters and setters store values unchanged.
 * Nothing checks that effectStartDate comes before effectEndDate or that any date string has a
 * particular format. The selected and default flags are ordinary mutable state, so nothing here
 * stops several instances from being selected or default at once.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 优惠卷的实体类
 */

public class CardVoucherListArkEntity implements Serializable {

    private String condition;
    private int couponId;
    private String couponName;
    private int couponType;
    private int denom;
    private String effectEndDate;
    private String effectStartDate;
    /**
     * Under JavaBeans naming, the pair isIsDefault/setIsDefault exposes a property called
     * isDefault, which matches this field's name.
     */
    private boolean isDefault;
    /**
     * Its accessors isSelected/setSelected expose a property called selected, so bean-based tools
     * see a different name from the field's.
     */
    private boolean isSelected;
    private int quota;
    private String title;
    private String receivedTime;// 领取日期

    public String getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(String receivedTime) {
        this.receivedTime = receivedTime;
    }

    /**
     * Declared after the receivedTime accessors. Its position among the methods does not change
     * how it is initialized or accessed.
     */
    private boolean usable;
    private int userCouponId;

    public String getCondition() {
        return condition;
    }

    public int getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public int getCouponType() {
        return couponType;
    }

    /**
     * denom and quota are stored as ints with no unit or range enforced, and both default to 0.
     */
    public int getDenom() {
        return denom;
    }

    public String getEffectEndDate() {
        return effectEndDate;
    }

    public String getEffectStartDate() {
        return effectStartDate;
    }

    public int getQuota() {
        return quota;
    }

    public String getTitle() {
        return title;
    }

    public int getUserCouponId() {
        return userCouponId;
    }

    public boolean isIsDefault() {
        return isDefault;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isUsable() {
        return usable;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public void setDenom(int denom) {
        this.denom = denom;
    }

    public void setEffectEndDate(String effectEndDate) {
        this.effectEndDate = effectEndDate;
    }

    public void setEffectStartDate(String effectStartDate) {
        this.effectStartDate = effectStartDate;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public void setUserCouponId(int userCouponId) {
        this.userCouponId = userCouponId;
    }
}
