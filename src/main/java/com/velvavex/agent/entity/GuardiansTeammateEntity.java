/*
 * Describes one teammate in a Serializable holder: avatar URL, mktUserId and userUserId, nickname,
 * the profit and secondProfit strings, and a secTeamCount number.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class GuardiansTeammateEntity implements Serializable {

    /**
     * Public codes 1 and 2; no field or method of this class reads them.
     */
    public static final int TYPE_STAIR = 1;
    public static final int TYPE_SECOND = 2;

    private String headImgUrl;
    private String mktUserId;
    private String nickname;
    /**
     * Profit values are strings, so a caller must parse them before any sum or comparison.
     */
    private String profit;
    private String secondProfit;
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int secTeamCount;
    // 用户userId
    private String userUserId;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getMktUserId() {
        return mktUserId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfit() {
        return profit;
    }

    public String getSecondProfit() {
        return secondProfit;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setMktUserId(String mktUserId) {
        this.mktUserId = mktUserId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setSecondProfit(String secondProfit) {
        this.secondProfit = secondProfit;
    }

    public int getSecTeamCount() {
        return secTeamCount;
    }

    public void setSecTeamCount(int secTeamCount) {
        this.secTeamCount = secTeamCount;
    }

    public String getUserUserId() {
        return userUserId;
    }

    public void setUserUserId(String userUserId) {
        this.userUserId = userUserId;
    }
}
