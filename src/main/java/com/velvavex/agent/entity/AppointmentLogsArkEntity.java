package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Appointment log sent when the user confirms or changes an appointment time: the chosen date,
 * the period code and the user.
 */
public class AppointmentLogsArkEntity implements Serializable {

    private String dateStr;
    private String periodCode;
    private String userId;

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getPeriodCode() {
        return periodCode;
    }

    public void setPeriodCode(String periodCode) {
        this.periodCode = periodCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
