package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 保险优化的筛选标签: 人群, 险种 (含子分类) 和特色
 */
public class InsuranceOptimizationSelectedTagEntity implements Serializable {

    private java.util.List<PeopleGroup> peopleGroup;
    private java.util.List<FirstTag> type;
    private java.util.List<Feature> feature;

    public java.util.List<PeopleGroup> getPeopleGroup() {
        return peopleGroup;
    }

    public void setPeopleGroup(java.util.List<PeopleGroup> peopleGroup) {
        this.peopleGroup = peopleGroup;
    }

    public java.util.List<FirstTag> getType() {
        return type;
    }

    public void setType(java.util.List<FirstTag> type) {
        this.type = type;
    }

    public java.util.List<Feature> getFeature() {
        return feature;
    }

    public void setFeature(java.util.List<Feature> feature) {
        this.feature = feature;
    }

    /** 人群标签 */
    public static class PeopleGroup implements Serializable {

        private String id;
        private String name;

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
    }

    /** 险种标签 */
    public static class FirstTag implements Serializable {

        private String id;
        private String name;
        private java.util.List<ChildList> childList;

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

        public java.util.List<ChildList> getChildList() {
            return childList;
        }

        public void setChildList(java.util.List<ChildList> childList) {
            this.childList = childList;
        }
    }

    /** 险种的子分类 */
    public static class ChildList implements Serializable {

        private String id;
        private String name;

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
    }

    /** 特色标签 */
    public static class Feature implements Serializable {

        private String id;
        private String name;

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
    }
}
