package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetYuyueTimeArkEntity implements Serializable {

    private List<CalendarListBean> calendarList;
    private String nearestDateStr;
    private String nearestDayStr;
    private String nearestEndTimeStr;
    private String nearestStartTimeStr;

    public List<CalendarListBean> getCalendarList() {
        return calendarList;
    }

    public String getNearestDateStr() {
        return nearestDateStr;
    }

    public String getNearestDayStr() {
        return nearestDayStr;
    }

    public String getNearestEndTimeStr() {
        return nearestEndTimeStr;
    }

    public String getNearestStartTimeStr() {
        return nearestStartTimeStr;
    }

    public static class CalendarListBean implements Serializable {
        private String dateStr;
        private String dayStr;
        private List<PeriodListBean> periodList;

        public String getDateStr() {
            return dateStr;
        }

        public String getDayStr() {
            return dayStr;
        }

        public List<PeriodListBean> getPeriodList() {
            return periodList;
        }

        public static class PeriodListBean implements Serializable {
            private String endTimeStr;
            private String periodCode;
            private String startTimeStr;
            private boolean click;
            private boolean selectable;

            public String getEndTimeStr() {
                return endTimeStr;
            }

            public String getPeriodCode() {
                return periodCode;
            }

            public String getStartTimeStr() {
                return startTimeStr;
            }

            public boolean isClick() {
                return click;
            }

            public void setClick(boolean click) {
                this.click = click;
            }

            public boolean isSelectable() {
                return selectable;
            }
        }
    }
}
