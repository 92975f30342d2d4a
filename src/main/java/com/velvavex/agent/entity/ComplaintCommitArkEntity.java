/*
 * Holds one complaint record as plain mutable state. A caller fills it through the setters and
 * reads it back through the getters, and each getter returns exactly what its setter last stored,
 * with no checks, copying or derived values. Java serialization can carry the whole object because
 * it implements Serializable and every field is a String or an int. Text fields start as null and
 * number fields as 0.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 投诉提交
 */

public class ComplaintCommitArkEntity implements Serializable {
    /**
     * Content, images, object name and the other text fields are each stored as a single string;
     * any splitting or parsing of them happens outside this class.
     */
    private String complaintContent;
    private String complaintImages;
    private String complaintObject;
    private String complaintObjectName;
    private String complaintObjectUserId;//投诉对象ID
    private String complaintSn;
    /**
     * Held as a primitive int, so an instance that was never given a type reports 0, and that
     * can't be told apart from an explicit 0; the same holds for handleResult, workOrderStatus and
     * workOrderType.
     */
    private int complaintType;
    private String coordinationHandler;
    /**
     * The time is kept as a string rather than a date type, so no format is enforced here;
     * whatever text is set comes back unchanged from getCreateTime.
     */
    private String createTime;
    private String creator;
    /**
     * Any int is accepted here; no range or allowed set of results is checked by the setter.
     */
    private int handleResult;
    private String resultFeedback;
    private String resultRemark;
    /**
     * Kept separate from complaintImages; setting one never changes the other.
     */
    private String supplementImages;
    private String updater;
    private String userId;
    private String userNickName;//用户昵称
    private String verifyDesc;
    /**
     * Status and type are independent ints; nothing here keeps them consistent with each other or
     * with handleResult.
     */
    private int workOrderStatus;
    private int workOrderType;

    public String getComplaintContent() {
        return complaintContent;
    }

    public String getComplaintImages() {
        return complaintImages;
    }

    public String getComplaintObject() {
        return complaintObject;
    }

    public String getComplaintObjectName() {
        return complaintObjectName;
    }

    public String getComplaintObjectUserId() {
        return complaintObjectUserId;
    }

    public String getComplaintSn() {
        return complaintSn;
    }

    public int getComplaintType() {
        return complaintType;
    }

    public String getCoordinationHandler() {
        return coordinationHandler;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    public int getHandleResult() {
        return handleResult;
    }

    public String getResultFeedback() {
        return resultFeedback;
    }

    public String getResultRemark() {
        return resultRemark;
    }

    public String getSupplementImages() {
        return supplementImages;
    }

    public String getUpdater() {
        return updater;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getVerifyDesc() {
        return verifyDesc;
    }

    public int getWorkOrderStatus() {
        return workOrderStatus;
    }

    public int getWorkOrderType() {
        return workOrderType;
    }

    public void setComplaintContent(String complaintContent) {
        this.complaintContent = complaintContent;
    }

    public void setComplaintImages(String complaintImages) {
        this.complaintImages = complaintImages;
    }

    public void setComplaintObject(String complaintObject) {
        this.complaintObject = complaintObject;
    }

    public void setComplaintObjectName(String complaintObjectName) {
        this.complaintObjectName = complaintObjectName;
    }

    public void setComplaintObjectUserId(String complaintObjectUserId) {
        this.complaintObjectUserId = complaintObjectUserId;
    }

    public void setComplaintSn(String complaintSn) {
        this.complaintSn = complaintSn;
    }

    /**
     * Stores the value without validation, so a negative or unknown type is kept exactly as given.
     */
    public void setComplaintType(int complaintType) {
        this.complaintType = complaintType;
    }

    public void setCoordinationHandler(String coordinationHandler) {
        this.coordinationHandler = coordinationHandler;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setHandleResult(int handleResult) {
        this.handleResult = handleResult;
    }

    public void setResultFeedback(String resultFeedback) {
        this.resultFeedback = resultFeedback;
    }

    public void setResultRemark(String resultRemark) {
        this.resultRemark = resultRemark;
    }

    public void setSupplementImages(String supplementImages) {
        this.supplementImages = supplementImages;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setVerifyDesc(String verifyDesc) {
        this.verifyDesc = verifyDesc;
    }

    public void setWorkOrderStatus(int workOrderStatus) {
        this.workOrderStatus = workOrderStatus;
    }

    public void setWorkOrderType(int workOrderType) {
        this.workOrderType = workOrderType;
    }
}
