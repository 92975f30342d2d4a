package com.velvavex.agent.entity;

import java.io.Serializable;

public class MedicineEntity implements Serializable {

    private String id;
    private String name;
    private String brief;
    private String imgUrl;
    private String url;
    private int hasSecond;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getHasSecond() {
        return hasSecond;
    }
}
