/*
 * Holds three independent home-page feature switches as ints, read by the documented rule that 1
 * means open and any other value means closed. An int field starts at 0, so each feature reads as
 * closed until its setter stores 1.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 首页各功能进度及开关控制，1为开启，其他为关闭
 */
public class HomePageOnDisplayEntity implements Serializable{

    /** 课堂其他功能是否开通(1 开,2 关)*/
    private int classReview;

    /** 萌萌课堂是否开通(1 开,2 关)*/
    private int mengmengClassList;

    /** 生活保险助手的推荐阅读是否开通 (1 开,2 关)*/
    private int recommondReadArticles;

    public int getClassReview() {
        return classReview;
    }

    public int getMengmengClassList() {
        return mengmengClassList;
    }

    public int getRecommondReadArticles() {
        return recommondReadArticles;
    }

    public void setClassReview(int classReview) {
        this.classReview = classReview;
    }

    public void setMengmengClassList(int mengmengClassList) {
        this.mengmengClassList = mengmengClassList;
    }

    public void setRecommondReadArticles(int recommondReadArticles) {
        this.recommondReadArticles = recommondReadArticles;
    }
}
