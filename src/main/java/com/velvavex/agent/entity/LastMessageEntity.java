package com.velvavex.agent.entity;

/**
 * 与客服的最近一条消息. fromUserType: CS 人工客服, BOT 机器人, 其余为用户
 */
public class LastMessageEntity {

    private long msgTimestamp;
    private String fromUserType;
    private String body;

    public long getMsgTimestamp() {
        return msgTimestamp;
    }

    public String getFromUserType() {
        return fromUserType;
    }

    public String getBody() {
        return body;
    }
}
