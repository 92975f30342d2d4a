package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 2分钟听懂保险的音频条目; type 和 alltype 是列表里播放图标的状态, 不来自服务端
 */
public class TwoMinVoiceListEntity implements Serializable {

    private int id;
    private int themeId;
    private String title;
    private String headImg;
    private int readCount;
    private String duration;
    private String lecture;
    private String url;
    private ShareInfoEntity shareInfo;
    private int type;
    private Integer alltype;

    public int getId() {
        return id;
    }

    public int getThemeId() {
        return themeId;
    }

    public String getTitle() {
        return title;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getReadCount() {
        return readCount;
    }

    public String getDuration() {
        return duration;
    }

    public String getLecture() {
        return lecture;
    }

    public String getUrl() {
        return url;
    }

    public ShareInfoEntity getShareInfo() {
        return shareInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getAlltype() {
        return alltype;
    }

    public void setAlltype(Integer alltype) {
        this.alltype = alltype;
    }
}
