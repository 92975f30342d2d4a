package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 保费试算的一个因子及其可选值
 */
public class InsuranceRateFactor implements Serializable {

    private String id;
    private String name;
    private java.util.List<Entry> values;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public java.util.List<Entry> getValues() {
        return values;
    }

    public void setValues(java.util.List<Entry> values) {
        this.values = values;
    }

    /** 因子的一个可选值 */
    public static class Entry implements Serializable {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
