package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One day of the appointment calendar and its time slots; the query sends historyId.
 */
public class GetYuyueTimeEntity implements Serializable {

    private String historyId;
    private String date;
    private String dayOfWeek;
    private List<YuYueTimeBean> yuYueTime;

    public String getHistoryId() {
        return historyId;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public List<YuYueTimeBean> getYuYueTime() {
        return yuYueTime;
    }

    public void setYuYueTime(List<YuYueTimeBean> yuYueTime) {
        this.yuYueTime = yuYueTime;
    }

    /**
     * A time slot of the day; type "1" marks a selectable slot, click the one picked.
     */
    public static class YuYueTimeBean implements Serializable {

        private String time;
        private String timeCode;
        private String type;
        private boolean click;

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

        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }
    }
}
