package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 热门搜索词.
 */
public class HotTagEntity implements Serializable {

    private String word;

    public String getWord() {
        return word;
    }
}
