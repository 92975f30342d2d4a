package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 省份分组：每组列出若干省市（id和名称）
 */
public class ProvinceEntity implements Serializable {
    private List<IdNameEntity> group;

    public List<IdNameEntity> getGroup() {
        return group;
    }

    public void setGroup(List<IdNameEntity> group) {
        this.group = group;
    }

    public static class IdNameEntity implements Serializable {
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
