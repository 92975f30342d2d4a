package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * One customer hand-over (assignment) record: when, to which system user, by whom and why.
 */
public class AssignsEntity implements Serializable {

    private String createTime; // 转接时间
    private String sysUserName; // 接手的客服
    private String creator; // 转出人
    private String remark; // 转接备注

    public String getCreateTime() {
        return createTime;
    }

    public String getSysUserName() {
        return sysUserName;
    }

    public String getCreator() {
        return creator;
    }

    public String getRemark() {
        return remark;
    }
}
