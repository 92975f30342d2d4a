package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 分页列表的应答: 本页数据, 总条数和页码.
 */
public class PageListResult<T> implements Serializable {

    private int status;
    private String message;
    private int total;
    private int pageNo;
    private int pageSize;
    private List<T> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getTotal() {
        return total;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
