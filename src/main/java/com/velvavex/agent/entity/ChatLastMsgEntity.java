package com.velvavex.agent.entity;

/**
 * 首页显示的最近一条聊天消息. userIsRead 为 0 表示未读
 */
public class ChatLastMsgEntity {

    private String headImgUrl;
    private String nickname;
    private String content;
    private int userIsRead;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public int getUserIsRead() {
        return userIsRead;
    }
}
