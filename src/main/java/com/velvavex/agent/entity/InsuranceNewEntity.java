package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 精选商品列表的查询条件: 险种 (null 为热门) 和分页
 */
public class InsuranceNewEntity implements Serializable {

    /** MAJOR_DISEASE, LIFE, MEDICAL, ACCIDENT, OTHER; null 为热门 */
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
