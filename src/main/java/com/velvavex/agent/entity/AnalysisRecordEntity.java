/*
 * Serializable data holder for one analysis record: a numeric status with its display text, the
 * user's product name, an evaluation link, two product ids, and share title, message and icon. It
 * has only plain getters and setters, with no validation or derived values.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class AnalysisRecordEntity implements Serializable{
    /**
     * The status codes run from 0 to 4. Because an int field starts at 0, a record whose status
     * was never set reads as STATUS_WAIT_CHECK.
     */
    public static final int STATUS_WAIT_CHECK = 0;
    public static final int STATUS_COMPLETED = 1;
    public static final int STATUS_CHECK_FAIL = 2;
    public static final int STATUS_WAIT_EVALUATION = 3;
    public static final int STATUS_CANCELLED = 4;
    /**
     * Meant to hold one of the STATUS_ constants, but setStatus accepts any int without a range
     * check.
     */
    private int status;

    /**
     * Set on its own, apart from status. Nothing here keeps this text in step with the numeric
     * code, so a caller that changes one must also set the other.
     */
    private String statusCn;
    private String userProductName;

    private String evaluateUrl;

    /**
     * The two product ids are separate strings with no link between them in this class; either may
     * be null until its setter is called.
     */
    private String insProductId;
    private String recProductId;

    private String shareIcon;
    private String shareMsg;
    private String shareTitle;

    public String getEvaluateUrl() {
        return evaluateUrl;
    }

    public String getInsProductId() {
        return insProductId;
    }

    public String getRecProductId() {
        return recProductId;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public String getShareMsg() {
        return shareMsg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusCn() {
        return statusCn;
    }

    public String getUserProductName() {
        return userProductName;
    }

    public void setEvaluateUrl(String evaluateUrl) {
        this.evaluateUrl = evaluateUrl;
    }

    public void setInsProductId(String insProductId) {
        this.insProductId = insProductId;
    }

    public void setRecProductId(String recProductId) {
        this.recProductId = recProductId;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public void setShareMsg(String shareMsg) {
        this.shareMsg = shareMsg;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * Stores the value as given, so an out-of-range code such as 7 is kept and later read back
     * unchanged.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusCn(String statusCn) {
        this.statusCn = statusCn;
    }

    public void setUserProductName(String userProductName) {
        this.userProductName = userProductName;
    }
}
