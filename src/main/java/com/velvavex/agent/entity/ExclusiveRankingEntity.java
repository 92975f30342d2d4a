package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 专属榜单: 标题, 更新时间, 提示语和各险种分类的商品排名
 */
public class ExclusiveRankingEntity implements Serializable {

    private String title;
    /** 排名说明 */
    private String prompt;
    /** 更新时间 */
    private String updateTime;
    /** 险种分类, 顺序即页签顺序 */
    private java.util.List<RiskRankListBean> riskRankList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public java.util.List<RiskRankListBean> getRiskRankList() {
        return riskRankList;
    }

    public void setRiskRankList(java.util.List<RiskRankListBean> riskRankList) {
        this.riskRankList = riskRankList;
    }

    /** 点评人 */
    public static class PersonBean implements Serializable {

        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /** 一个险种分类及其商品排名 */
    public static class RiskRankListBean implements Serializable {

        private String categoryName;
        private java.util.List<GoodsRankListBean> goodsRankList;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public java.util.List<GoodsRankListBean> getGoodsRankList() {
            return goodsRankList;
        }

        public void setGoodsRankList(java.util.List<GoodsRankListBean> goodsRankList) {
            this.goodsRankList = goodsRankList;
        }

        /** 榜单上的一个商品 */
        public static class GoodsRankListBean implements Serializable {

            private String goodsName;
            private String detailUrl;
            private String thumbPictureUrl;
            private String companyShortName;
            /** 费用条件标签 */
            private String feeCondition;
            /** 保费 */
            private String fee;
            /** 最高保额 */
            private String maxAmount;
            /** 描述 */
            private String prompt;
            /** 评分 */
            private Double score;
            /** 热门方案名称, 最多三个 */
            private java.util.List<String> planRankList;
            /** 精选点评 */
            private String comment;
            /** 点评人 */
            private PersonBean person;

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getDetailUrl() {
                return detailUrl;
            }

            public void setDetailUrl(String detailUrl) {
                this.detailUrl = detailUrl;
            }

            public String getThumbPictureUrl() {
                return thumbPictureUrl;
            }

            public void setThumbPictureUrl(String thumbPictureUrl) {
                this.thumbPictureUrl = thumbPictureUrl;
            }

            public String getCompanyShortName() {
                return companyShortName;
            }

            public void setCompanyShortName(String companyShortName) {
                this.companyShortName = companyShortName;
            }

            public String getFeeCondition() {
                return feeCondition;
            }

            public void setFeeCondition(String feeCondition) {
                this.feeCondition = feeCondition;
            }

            public String getFee() {
                return fee;
            }

            public void setFee(String fee) {
                this.fee = fee;
            }

            public String getMaxAmount() {
                return maxAmount;
            }

            public void setMaxAmount(String maxAmount) {
                this.maxAmount = maxAmount;
            }

            public String getPrompt() {
                return prompt;
            }

            public void setPrompt(String prompt) {
                this.prompt = prompt;
            }

            public Double getScore() {
                return score;
            }

            public void setScore(Double score) {
                this.score = score;
            }

            public java.util.List<String> getPlanRankList() {
                return planRankList;
            }

            public void setPlanRankList(java.util.List<String> planRankList) {
                this.planRankList = planRankList;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public PersonBean getPerson() {
                return person;
            }

            public void setPerson(PersonBean person) {
                this.person = person;
            }
        }
    }
}
