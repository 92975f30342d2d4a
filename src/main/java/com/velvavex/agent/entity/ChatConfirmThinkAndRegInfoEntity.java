/*
 * Holds an intent level id, a registration id, a registration type and a flag for showing the
 * health button. All of them go through plain accessors that store values unchanged.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 意向信息和登记信息
 */
public class ChatConfirmThinkAndRegInfoEntity implements Serializable {

    /**
     * levelrank : 1
     * registrationId : 161951
     * type : 0
     * isShowHealthBtn : false
     */

    private int levelrank;//意向度ID
    private String registrationId;//登记ID
    private int type;//0-新增登记 1-修改登记
    private boolean isShowHealthBtn;//显示/隐藏客户填写售后健康询问按钮

    /**
     * Under JavaBeans naming, this setter and isShowHealthBtn() form a property named
     * showHealthBtn, not isShowHealthBtn as the field is called.
     */
    public void setShowHealthBtn(boolean showHealthBtn) {
        isShowHealthBtn = showHealthBtn;
    }

    public boolean isShowHealthBtn() {
        return isShowHealthBtn;
    }

    public int getLevelrank() {
        return levelrank;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public int getType() {
        return type;
    }

    public void setLevelrank(int levelrank) {
        this.levelrank = levelrank;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
