/*
 * Carries a yuyue date string, an id, a history id and two boxed Integer values, yuyueTime and
 * type, each behind a plain getter and setter with no checks.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class SaveYuyueTimeEntity implements Serializable {

    private String yuyueDate;
    private String id;
    private String historyId;
    /**
     * Integer rather than int, so yuyueTime and type read as null until set instead of defaulting
     * to 0.
     */
    private Integer yuyueTime;
    private Integer type;

    public SaveYuyueTimeEntity() {
    }

    public String getHistoryId() {
        return historyId;
    }

    public String getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public String getYuyueDate() {
        return yuyueDate;
    }

    public Integer getYuyueTime() {
        return yuyueTime;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setYuyueDate(String yuyueDate) {
        this.yuyueDate = yuyueDate;
    }

    public void setYuyueTime(Integer yuyueTime) {
        this.yuyueTime = yuyueTime;
    }
}
