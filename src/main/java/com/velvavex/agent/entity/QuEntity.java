package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 区：id和名称
 */
public class QuEntity implements Serializable {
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
