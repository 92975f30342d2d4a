/*
 * Describes one selectable time slot as five strings: date, day, start time, end time and a period
 * code. All values stay text and are stored as given. Nothing here parses them, checks that start
 * comes before end, or validates the period code.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class GetYuyueTimeChooseArkEntity implements Serializable {

    private String dateStr;
    private String dayStr;
    private String startTimeStr;
    private String endTimeStr;
    private String periodCode;

    public String getDateStr() {
        return dateStr;
    }

    public String getDayStr() {
        return dayStr;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public String getPeriodCode() {
        return periodCode;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setDayStr(String dayStr) {
        this.dayStr = dayStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public void setPeriodCode(String periodCode) {
        this.periodCode = periodCode;
    }
}
