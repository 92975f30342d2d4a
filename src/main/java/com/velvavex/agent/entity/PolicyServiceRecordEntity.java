package com.velvavex.agent.entity;

/**
 * 一张保单的服务记录.
 */
public class PolicyServiceRecordEntity {
    private int type;
    private String typeCn;
    private String createTime;
    private int status;
    private String statusCn;
    private String applyDescribe;
    private String result;

    public int getType() {
        return type;
    }

    public String getTypeCn() {
        return typeCn;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusCn() {
        return statusCn;
    }

    public String getApplyDescribe() {
        return applyDescribe;
    }

    public String getResult() {
        return result;
    }
}
