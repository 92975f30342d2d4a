package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 产品类型
 */
public class TypeEntity implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
