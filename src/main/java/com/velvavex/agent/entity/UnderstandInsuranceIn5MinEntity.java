package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 5分钟听懂保险的音频条目; type 和 alltype 是列表里播放图标的状态
 */
public class UnderstandInsuranceIn5MinEntity implements Serializable {

    private String id;
    private int themeId;
    private String title;
    private String headImg;
    private String duration;
    private String publishTime;
    private String themeName;
    private String leture;
    private String url;
    private int type;
    private Integer alltype;

    public String getId() {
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

    public String getDuration() {
        return duration;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getLeture() {
        return leture;
    }

    public String getUrl() {
        return url;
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
