package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 文章评论
 */
public class CommentEntity implements Serializable {

    private int id;
    private String userImg;
    private String nickName;
    private String content;
    private int praiseCount;
    private int praiseStatus;
    private int praise;
    private ParentComment parentComment;

    public int getId() {
        return id;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public ParentComment getParentComment() {
        return parentComment;
    }

    public static class ParentComment implements Serializable {

        private String nickName;
        private String content;

        public String getNickName() {
            return nickName;
        }

        public String getContent() {
            return content;
        }
    }
}
