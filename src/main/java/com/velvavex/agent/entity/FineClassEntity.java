package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 精品课程
 */
public class FineClassEntity implements Serializable {

    private int id;
    private String name;
    private String introduce;
    private String author;
    private int classCount;
    private String imgUrl;
    private String url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getAuthor() {
        return author;
    }

    public int getClassCount() {
        return classCount;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }
}
