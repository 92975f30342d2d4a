package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 专属热销榜的一组可选因子 (如年龄), 含标题和各个选项
 */
public class ExclusiveSalesEntity implements Serializable {

    private String title;
    /** 是否推荐 (显示推荐图标) */
    private boolean recommended;
    private java.util.List<ListBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public java.util.List<ListBean> getList() {
        return list;
    }

    public void setList(java.util.List<ListBean> list) {
        this.list = list;
    }

    /** 一个可选因子 */
    public static class ListBean implements Serializable {

        private String id;
        private String factorName;
        private String factorType;
        private String pageType;
        private Integer sequence;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFactorName() {
            return factorName;
        }

        public void setFactorName(String factorName) {
            this.factorName = factorName;
        }

        public String getFactorType() {
            return factorType;
        }

        public void setFactorType(String factorType) {
            this.factorType = factorType;
        }

        public String getPageType() {
            return pageType;
        }

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }

        public Integer getSequence() {
            return sequence;
        }

        public void setSequence(Integer sequence) {
            this.sequence = sequence;
        }
    }
}
