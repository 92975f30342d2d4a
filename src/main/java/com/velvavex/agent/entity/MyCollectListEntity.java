package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 我的收藏的一条: favorType 1 为产品, 其余按 articleType 区分文章, 视频, 专题和音频.
 */
public class MyCollectListEntity implements Serializable {

    private int id;
    private int favorType;
    private Integer articleType;
    private String articleId;
    private Integer themeType;
    private String title;
    private String shortTitle;
    private String headImg;
    private String url;
    private String redirectUrl;
    private Integer totalMaterial;
    private String lecture;
    private String lectureImg;
    private int readCount;
    private int duration;
    private int productId;
    private int productType;
    private String productName;
    private String androidImg;
    private String comment;
    private String amount;
    /** 推荐星级 0 到 5 */
    private int recommands;

    public int getId() {
        return id;
    }

    public int getFavorType() {
        return favorType;
    }

    public Integer getArticleType() {
        return articleType;
    }

    public String getArticleId() {
        return articleId;
    }

    public Integer getThemeType() {
        return themeType;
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

    public String getUrl() {
        return url;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public Integer getTotalMaterial() {
        return totalMaterial;
    }

    public String getLecture() {
        return lecture;
    }

    public String getLectureImg() {
        return lectureImg;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getDuration() {
        return duration;
    }

    public int getProductId() {
        return productId;
    }

    public int getProductType() {
        return productType;
    }

    public String getProductName() {
        return productName;
    }

    public String getAndroidImg() {
        return androidImg;
    }

    public String getComment() {
        return comment;
    }

    public String getAmount() {
        return amount;
    }

    public int getRecommands() {
        return recommands;
    }
}
