package com.velvavex.agent.entity;

/**
 * 推荐阅读. type 0 为站内文章 (按 id 打开), 1 为视频页 (按 url 打开).
 */
public class RecommondReadArticlesEntity {

    private String id;
    private int type;
    private String title;
    private String headImg;
    private String url;
    private int readCount;
    private int commentCount;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getUrl() {
        return url;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
