package com.velvavex.agent.entity;

/**
 * "我的"页横幅入口: enable 为 false 时横幅和红包标记都不显示
 */
public class C2CEntity {

    private boolean enable;
    private String imgUrl;
    private String linkUrl;

    public boolean isEnable() {
        return enable;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
