package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 产品测评搜索结果的一页
 */
public class InsuranceProductAnalysisSearchEntity implements Serializable {

    private java.util.List<InsuranceProductAnalysisSearchListEntity> list;
    private int totalRow;
    private boolean lastPage;

    public java.util.List<InsuranceProductAnalysisSearchListEntity> getList() {
        return list;
    }

    public void setList(java.util.List<InsuranceProductAnalysisSearchListEntity> list) {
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

    /** 一条测评搜索结果 */
    public static class InsuranceProductAnalysisSearchListEntity implements Serializable {

        private String id;
        private String userCompanyName;
        private String userProductName;
        private String evaluateUrl;
        private int type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserCompanyName() {
            return userCompanyName;
        }

        public void setUserCompanyName(String userCompanyName) {
            this.userCompanyName = userCompanyName;
        }

        public String getUserProductName() {
            return userProductName;
        }

        public void setUserProductName(String userProductName) {
            this.userProductName = userProductName;
        }

        public String getEvaluateUrl() {
            return evaluateUrl;
        }

        public void setEvaluateUrl(String evaluateUrl) {
            this.evaluateUrl = evaluateUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
