package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Follow-up state sent for a customer: status id, sub-status keys (comma separated), other
 * reason, remark and the next to-do.
 */
public class FollowStatusEntity implements Serializable {

    private String userId;
    private Integer currentStatus;
    private String currentSonStatuses;
    private String otherReason;
    private String remark;
    private String todoDate;
    private String todoContent;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCurrentStatus(Integer currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setCurrentSonStatuses(String currentSonStatuses) {
        this.currentSonStatuses = currentSonStatuses;
    }

    public void setOtherReason(String otherReason) {
        this.otherReason = otherReason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTodoDate(String todoDate) {
        this.todoDate = todoDate;
    }

    public void setTodoContent(String todoContent) {
        this.todoContent = todoContent;
    }
}
