package com.velvavex.agent.entity;

import java.util.List;

public class DiseasesEntity {

    private String type;
    private Integer num;
    private List<ListBean> list;

    public String getType() {
        return type;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String name;
        private String description;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }
}
