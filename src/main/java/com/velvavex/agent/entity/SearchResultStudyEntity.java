package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 搜索结果里的学习条目: type 0 / 2 为文章, 1 / 4 为网页.
 */
public class SearchResultStudyEntity implements Serializable {

    private int id;
    private int type;
    private String title;
    private String shortTitle;
    private String headImg;
    private String author;
    private String url;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getAuthor() {
        return author;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The article screen reads a StudyEntity: this one carries the id (as articleId), titles,
     * cover, url and type of this result.
     */
    public StudyEntity getStudyEntity() {
        StudyEntity study = new StudyEntity();
        study.setArticleId(String.valueOf(id));
        study.setTitle(title);
        study.setShortTitle(shortTitle);
        study.setHeadImg(headImg);
        study.setUrl(url);
        study.setType(type);
        return study;
    }
}
