package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 推荐保险: 类型 1 爆品, 2 个性化产品; 第一项可带需求测评地址
 */
public class RecommendProductEntity implements Serializable {

    private String id;
    private String name;
    private String imgUrl;
    private String brief;
    private int type;
    private String demUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDemUrl() {
        return demUrl;
    }

    public void setDemUrl(String demUrl) {
        this.demUrl = demUrl;
    }
}
