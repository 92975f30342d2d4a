package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * The latest service remark of a user: its type text and content.
 */
public class LatestEntity implements Serializable {
    private String remarkTypeText;
    private String remark;

    public String getRemarkTypeText() {
        return remarkTypeText;
    }

    public String getRemark() {
        return remark;
    }
}
