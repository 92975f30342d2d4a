package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 搜索关键词: show 为 1 时标为热门.
 */
public class SearchKeyEntity implements Serializable {

    private int id;
    private String tagName;
    private int show;

    public int getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }

    public int getShow() {
        return show;
    }
}
