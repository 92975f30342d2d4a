package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudyEntity implements Serializable {

    private String articleId;
    private String bigImg;
    private String classTestUrl;
    private String commentCount;
    private String day;
    private String headImg;
    private String id;
    private String month;
    private String praiseCount;
    private int praiseStatus;
    private String productId;
    private String readCount;
    private Integer recommands;
    private String recommend;
    private String redirectUrl;
    private int shareType;
    private String shortTitle;
    private String title;
    private Integer type;
    private String url;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getBigImg() {
        return bigImg;
    }

    public String getClassTestUrl() {
        return classTestUrl;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getDay() {
        return day;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMonth() {
        return month;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public String getProductId() {
        return productId;
    }

    public String getReadCount() {
        return readCount;
    }

    public Integer getRecommands() {
        return recommands;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
