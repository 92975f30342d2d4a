package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 话题
 */
public class TopicEntity implements Serializable {

    private int id;
    private String title;
    private String tag;
    private String url;
    private String coverImg;
    private String userImg;
    private String userName;
    private String commentContent;
    private int commentPraiseCount;
    private int participateCount;
    private int status;
    private String effectiveEndTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserName() {
        return userName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public int getCommentPraiseCount() {
        return commentPraiseCount;
    }

    public int getParticipateCount() {
        return participateCount;
    }

    public int getStatus() {
        return status;
    }

    public String getEffectiveEndTime() {
        return effectiveEndTime;
    }
}
