package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 产品测评的一页
 */
public class InsuranceProductAnalysisEntity implements Serializable {

    private java.util.List<InsuranceProductAnalysisListEntity> list;
    private int totalRow;
    private boolean lastPage;

    public java.util.List<InsuranceProductAnalysisListEntity> getList() {
        return list;
    }

    public void setList(java.util.List<InsuranceProductAnalysisListEntity> list) {
        this.list = list;
    }

    public int getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
