package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 分页查询保险公司的请求
 */
public class ChanpinEntity2 implements Serializable {

    private int pageNum;
    private int pageSize;
    private ConditionBean condition;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCondition(ConditionBean condition) {
        this.condition = condition;
    }

    /**
     * 查询条件：公司简称
     */
    public static class ConditionBean implements Serializable {

        private String shortName;

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }
    }
}
