package com.velvavex.agent.entity;

public class AppIointmentVipDate {

    private String time;
    private String day;
    private String formatTime;

    public String getTime() {
        return time;
    }

    public String getDay() {
        return day;
    }

    public String getFormatTime() {
        return formatTime;
    }
}
