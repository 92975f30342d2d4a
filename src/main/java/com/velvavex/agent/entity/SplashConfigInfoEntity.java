package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 启动页广告配置: 在 startTime 到 endTime (毫秒) 之间显示 imgURL 的图片, canJump 为 1 时点击打开 jumpUrl.
 */
public class SplashConfigInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String imgURL;
    private long startTime;
    private long endTime;
    private int canJump;
    private String jumpUrl;

    public String getImgURL() {
        return imgURL;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getCanJump() {
        return canJump;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
