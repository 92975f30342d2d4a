package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 收费课程 (微信群课程): 课程信息和入群助手
 */
public class CollectFeeCourseEntity implements Serializable {

    private int wechatClassId;
    private String name;
    private String price;
    private int status;
    private String groupAssistantWxId;
    private String groupAssistantQrUrl;

    public int getWechatClassId() {
        return wechatClassId;
    }

    public void setWechatClassId(int wechatClassId) {
        this.wechatClassId = wechatClassId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGroupAssistantWxId() {
        return groupAssistantWxId;
    }

    public void setGroupAssistantWxId(String groupAssistantWxId) {
        this.groupAssistantWxId = groupAssistantWxId;
    }

    public String getGroupAssistantQrUrl() {
        return groupAssistantQrUrl;
    }

    public void setGroupAssistantQrUrl(String groupAssistantQrUrl) {
        this.groupAssistantQrUrl = groupAssistantQrUrl;
    }
}
