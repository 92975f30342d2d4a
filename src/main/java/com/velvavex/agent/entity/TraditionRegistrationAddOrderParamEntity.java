/*
 * Carries the parameters of an add-order request as plain fields with getters and setters. Nothing
 * is validated, converted or derived, so each value goes out exactly as the caller set it, and
 * unset fields keep their Java defaults.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class TraditionRegistrationAddOrderParamEntity implements Serializable {
    /**
     * A primitive int, so when mktActiId is never set it reads as 0, not null, and a real 0 cannot
     * be told apart from a missing one.
     */
    private int mktActiId;
    private String phone;
    private String authCode;
    private String type;
    private String useVipCoupon;
    private String yuyueTime;
    private String yuyueDateNonVIP;
    /**
     * A boxed Integer, unlike the String yuyueTime and yuyueDateNonVIP, so it stays null until set
     * and an absent value can be told apart from 0; unboxing it into an int while it is null
     * throws NullPointerException.
     */
    private Integer yuyueTimeNonVIP;
    private String levelrank;
    /**
     * A primitive int that reads 0 until set.
     */
    private int policyAnalysisNum;

    public String getAuthCode() {
        return authCode;
    }

    public String getLevelrank() {
        return levelrank;
    }

    public int getMktActiId() {
        return mktActiId;
    }

    public String getPhone() {
        return phone;
    }

    public int getPolicyAnalysisNum() {
        return policyAnalysisNum;
    }

    public String getType() {
        return type;
    }

    public String getYuyueDateNonVIP() {
        return yuyueDateNonVIP;
    }

    public String getYuyueTime() {
        return yuyueTime;
    }

    public Integer getYuyueTimeNonVIP() {
        return yuyueTimeNonVIP;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setLevelrank(String levelrank) {
        this.levelrank = levelrank;
    }

    public void setMktActiId(int mktActiId) {
        this.mktActiId = mktActiId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPolicyAnalysisNum(int policyAnalysisNum) {
        this.policyAnalysisNum = policyAnalysisNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUseVipCoupon(String useVipCoupon) {
        this.useVipCoupon = useVipCoupon;
    }

    public void setYuyueDateNonVIP(String yuyueDateNonVIP) {
        this.yuyueDateNonVIP = yuyueDateNonVIP;
    }

    public void setYuyueTime(String yuyueTime) {
        this.yuyueTime = yuyueTime;
    }

    public void setYuyueTimeNonVIP(Integer yuyueTimeNonVIP) {
        this.yuyueTimeNonVIP = yuyueTimeNonVIP;
    }
}
