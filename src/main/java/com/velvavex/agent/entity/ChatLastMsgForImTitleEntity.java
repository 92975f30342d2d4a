/*
 * Holds a chat's latest message (content, creation time, sender type and read state) together with
 * a service agent's name and head image. It also has a public review-data field.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 第二个界面实体类
 */
public class ChatLastMsgForImTitleEntity implements Serializable {
    private String content; //最新消息内容
    private String createTime; //时间
    private int msgType; //发送人类型
    private int userIsRead; //用户是否已读
    /**
     * Public and without accessors, so it is read and written directly. Tools that find properties
     * only through getters and setters skip it.
     */
    public ChatClassReviewDataEntity classReviewData;
    /**
     * 客服名称
     */
    private String kfName;

    /**
     * 客服头像
     */
    private String kfHeadImg;

    /**
     * Despite the Url suffix this returns the kfHeadImg field. Under bean naming, the pair exposes
     * a property named kfHeadImgUrl.
     */
    public String getkfHeadImgUrl() {
        return kfHeadImg;
    }

    public void setkfHeadImgUrl(String kfHeadImg) {
        this.kfHeadImg = kfHeadImg;
    }

    /**
     * Under bean naming this pair exposes a property named kfname, while the field is kfName.
     */
    public String getkfname() {
        return kfName;
    }

    public void setkfname(String kfName) {
        this.kfName = kfName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getUserIsRead() {
        return userIsRead;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setUserIsRead(int userIsRead) {
        this.userIsRead = userIsRead;
    }
}
