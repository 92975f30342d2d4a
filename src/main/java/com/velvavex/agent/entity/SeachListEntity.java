package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 轮播图的一条.
 */
public class SeachListEntity implements Serializable {

    private String id;
    private String name;
    private String pictureLink;
    private String jumpLink;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPictureLink() {
        return pictureLink;
    }

    public String getJumpLink() {
        return jumpLink;
    }
}
