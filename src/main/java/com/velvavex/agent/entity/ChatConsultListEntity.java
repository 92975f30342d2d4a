package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatConsultListEntity implements Serializable {

    private ChatShareMsgEntity chatShareMsgEntity;
    private String content;
    private String customName;
    private String id;
    private String imToken;
    private String imgUrl;
    private int isTop;
    private int msgType;
    private String name;
    private String phone;
    private String receiveTime;
    private String uid;
    private int unReadNum;
    private String userEnter;
    private int userEnterType;

    public ChatShareMsgEntity getChatShareMsgEntity() {
        return chatShareMsgEntity;
    }

    public void setChatShareMsgEntity(ChatShareMsgEntity chatShareMsgEntity) {
        this.chatShareMsgEntity = chatShareMsgEntity;
    }

    public String getContent() {
        return content;
    }

    public String getCustomName() {
        return customName;
    }

    public String getId() {
        return id;
    }

    public String getImToken() {
        return imToken;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public String getUserEnter() {
        return userEnter;
    }

    public int getUserEnterType() {
        return userEnterType;
    }
}
