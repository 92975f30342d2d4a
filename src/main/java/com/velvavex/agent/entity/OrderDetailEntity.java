package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 订单详情 (课程订单)
 */
public class OrderDetailEntity implements Serializable {

    private String id;
    private String name;
    private String createTime;
    private Double price;
    private String url;
    private Integer wechatClassId;
    private String groupAssistantQrUrl;
    private String groupAssistantWxId;
    private String cancelTypeCn;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Double getPrice() {
        return price;
    }

    public String getUrl() {
        return url;
    }

    public Integer getWechatClassId() {
        return wechatClassId;
    }

    public String getGroupAssistantQrUrl() {
        return groupAssistantQrUrl;
    }

    public String getGroupAssistantWxId() {
        return groupAssistantWxId;
    }

    public String getCancelTypeCn() {
        return cancelTypeCn;
    }
}
