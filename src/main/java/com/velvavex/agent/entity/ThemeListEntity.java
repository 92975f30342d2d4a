package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 主题 (文章, 音频, 视频专题); 详情页只需 id
 */
public class ThemeListEntity implements Serializable {

    private int id;
    private String name;
    private String headImg;
    private int count;
    private int type;
    private String url;
    private int idUpdate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getIdUpdate() {
        return idUpdate;
    }
}
