package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 轮播图查询的请求体: 标签列表.
 */
public class SeachListTEntity implements Serializable {

    private List<String> tagList;

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }
}
