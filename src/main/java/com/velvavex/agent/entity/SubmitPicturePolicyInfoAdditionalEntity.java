package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 图片保单识别出的附加险
 */
public class SubmitPicturePolicyInfoAdditionalEntity implements Serializable {

    private String id;
    private String name;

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
}
