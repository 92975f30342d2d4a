package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 全部产品集合的查询条件: 关键字 (null 为全部) 和分页
 */
public class ChanpinEntity implements Serializable {

    /** 搜索关键字 */
    private String condition;
    private int pageNum;
    private int pageSize;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
