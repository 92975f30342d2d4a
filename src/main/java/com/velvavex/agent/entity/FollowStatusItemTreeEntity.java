package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A follow-up status with its sub-statuses. {@code check} is list state: the tag is selected.
 */
public class FollowStatusItemTreeEntity implements Serializable {

    private Integer id;
    private String name;
    private List<SonNodeBean> sonNode;
    private boolean check;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SonNodeBean> getSonNode() {
        return sonNode;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public static class SonNodeBean implements Serializable {

        private Integer key;
        private String name;
        private boolean check;

        public Integer getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public boolean getCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
