package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * One service remark of a customer: its type, text, author and time.
 */
public class RemarksEntity implements Serializable {

    private String remarkTypeText;
    private String remark;
    private String creator;
    private String createTime;

    public String getRemarkTypeText() {
        return remarkTypeText;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreator() {
        return creator;
    }

    public String getCreateTime() {
        return createTime;
    }
}
