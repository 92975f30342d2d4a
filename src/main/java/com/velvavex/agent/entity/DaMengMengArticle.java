package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 大梦梦课程的一期
 */
public class DaMengMengArticle implements Serializable {

    private String titleStr;
    private String duration;
    private String headImg;
    private String url;
    private int isnewest;

    public String getTitleStr() {
        return titleStr;
    }

    public String getDuration() {
        return duration;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getUrl() {
        return url;
    }

    public int getIsnewest() {
        return isnewest;
    }
}
