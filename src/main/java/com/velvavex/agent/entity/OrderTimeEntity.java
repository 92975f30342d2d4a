package com.velvavex.agent.entity;

import java.util.List;

public class OrderTimeEntity {

    private String message;
    private List<ListBean> list;

    public String getMessage() {
        return message;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String date;
        private String dayOfWeek;
        private List<YuYueTimeBean> yuYueTime;

        public String getDate() {
            return date;
        }

        public String getDayOfWeek() {
            return dayOfWeek;
        }

        public List<YuYueTimeBean> getYuYueTime() {
            return yuYueTime;
        }

        public static class YuYueTimeBean {
            private String time;
            private Integer type;
            private Integer canUse;
            private boolean click;

            public String getTime() {
                return time;
            }

            public Integer getType() {
                return type;
            }

            public Integer getCanUse() {
                return canUse;
            }

            public boolean isClick() {
                return click;
            }

            public void setClick(boolean click) {
                this.click = click;
            }
        }
    }
}
