package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * The class a last consult message refers to: its title and cover image.
 */
public class ChatClassReviewDataEntity implements Serializable {

    private String title;
    private String headImg;

    public String getTitle() {
        return title;
    }

    public String getHeadImg() {
        return headImg;
    }
}
