package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 推荐阅读的分类标签
 */
public class WoNiuRecommondReadClassTagEntity implements Serializable {

    private int id;
    private String tagName;

    public int getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }
}
