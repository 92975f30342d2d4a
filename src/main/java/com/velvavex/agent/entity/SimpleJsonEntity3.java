package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Response envelope of the appointment-time query: the days come in "list", the already booked
 * time in "result.havingYuyueTime"; status 1 means success.
 */
public class SimpleJsonEntity3<T> implements Serializable {

    private int status;
    private String msg;
    private T list;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getList() {
        return list;
    }

    public void setList(T list) {
        this.list = list;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {

        private HavingYuyueTimeBean havingYuyueTime;

        public HavingYuyueTimeBean getHavingYuyueTime() {
            return havingYuyueTime;
        }

        public void setHavingYuyueTime(HavingYuyueTimeBean havingYuyueTime) {
            this.havingYuyueTime = havingYuyueTime;
        }
    }

    public static class HavingYuyueTimeBean implements Serializable {

        private String date;
        private String time;
        private String timeCode;
        private String type;
        private String dayOfWeek;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTimeCode() {
            return timeCode;
        }

        public void setTimeCode(String timeCode) {
            this.timeCode = timeCode;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDayOfWeek() {
            return dayOfWeek;
        }

        public void setDayOfWeek(String dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
        }
    }
}
