package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 今日推荐的一条: type 0 文章, 1 视频; alltype 为播放列表的类型.
 */
public class DiscoveryTodayRecommendEntity implements Serializable {

    private String id;
    private int type;
    private Integer alltype;
    private String title;
    private String headImg;
    private String publishTime;
    private int readCount;
    private int commentCount;
    /** 逗号分隔的标签 */
    private String tagList;
    private String duration;
    private String url;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public Integer getAlltype() {
        return alltype;
    }

    public String getTitle() {
        return title;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getTagList() {
        return tagList;
    }

    public String getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }
}
