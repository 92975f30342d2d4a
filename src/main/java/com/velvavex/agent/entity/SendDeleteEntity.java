package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 删除个人榜单明细的请求体
 */
public class SendDeleteEntity implements Serializable {

    private String condition;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }
}
