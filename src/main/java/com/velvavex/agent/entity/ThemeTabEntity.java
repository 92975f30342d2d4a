package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 专题分类标签.
 */
public class ThemeTabEntity implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
