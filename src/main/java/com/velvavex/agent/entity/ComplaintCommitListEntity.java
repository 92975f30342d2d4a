package com.velvavex.agent.entity;

/**
 * 投诉记录: 投诉对象, 提交时间, 状态 (1 待核查, 2 核查中, 3 已处理) 和处理结果; 空对象也作为查询条件发送.
 */
public class ComplaintCommitListEntity {
    private String specialistName;
    private String createTime;
    private int status;
    private String result;

    public String getSpecialistName() {
        return specialistName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }
}
