/*
 * Carries a user id, an int type and four boolean flags for one user; each boolean starts false
 * and type starts at 0 until a setter changes them, and no setter validates its input.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class ConfigInfoEntity implements Serializable {
    /**
     * The field is named isGuardian, but its accessors are isGuardian and setGuardian, so
     * bean-style tools see the property as guardian.
     */
    private boolean isGuardian;
    private boolean mavShow;
    private int type;
    private boolean walletShow;
    private boolean withdrawShow;
    private String userId;

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isGuardian() {
        return isGuardian;
    }

    public boolean isMavShow() {
        return mavShow;
    }

    public boolean isWalletShow() {
        return walletShow;
    }

    public boolean isWithdrawShow() {
        return withdrawShow;
    }

    public void setGuardian(boolean guardian) {
        isGuardian = guardian;
    }

    public void setMavShow(boolean mavShow) {
        this.mavShow = mavShow;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWalletShow(boolean walletShow) {
        this.walletShow = walletShow;
    }

    public void setWithdrawShow(boolean withdrawShow) {
        this.withdrawShow = withdrawShow;
    }
}
