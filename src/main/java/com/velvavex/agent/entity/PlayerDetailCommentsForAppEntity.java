package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 音频评论
 */
public class PlayerDetailCommentsForAppEntity implements Serializable {

    private int totalComment;
    private List<NewCommentsBean> newComments;

    public int getTotalComment() {
        return totalComment;
    }

    public List<NewCommentsBean> getNewComments() {
        return newComments;
    }

    public static class NewCommentsBean implements Serializable {

        private int id;
        private String nickName;
        private String userImg;
        private String content;
        private int praiseCount;
        private int praiseStatus;

        public int getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserImg() {
            return userImg;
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
    }
}
