package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 用户的基本信息: 等级 levelId, 报告编号 reportNo, 描述.
 */
public class BaseInfoArkEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int levelId;
    private String reportNo;
    private String description;

    public int getLevelId() {
        return levelId;
    }

    public String getReportNo() {
        return reportNo;
    }

    public String getDescription() {
        return description;
    }
}
