package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudyBannerEntity implements Serializable {

    private String articleBigImg;
    private String articleTitle;
    private String coverUrl;
    private String desc;
    private int id;
    private String params;
    private String redirectUrl;
    private String themeId;

    public String getArticleBigImg() {
        return articleBigImg;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public String getParams() {
        return params;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getThemeId() {
        return themeId;
    }
}
