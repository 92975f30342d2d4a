package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 精选商品列表的一页
 */
public class NewOpListEntity implements Serializable {

    private java.util.List<PremiumGoodsListBean> premiumGoodsList;

    public java.util.List<PremiumGoodsListBean> getPremiumGoodsList() {
        return premiumGoodsList;
    }

    public void setPremiumGoodsList(java.util.List<PremiumGoodsListBean> premiumGoodsList) {
        this.premiumGoodsList = premiumGoodsList;
    }

    /** 一个精选商品 */
    public static class PremiumGoodsListBean implements Serializable {

        private String goodsName;
        private String detailUrl;
        private String thumbUrl;
        private String companyName;
        /** 承保年龄 */
        private String insuredAgeRound;
        private String prompt;
        /** 险种名称 */
        private String riskName;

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

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getInsuredAgeRound() {
            return insuredAgeRound;
        }

        public void setInsuredAgeRound(String insuredAgeRound) {
            this.insuredAgeRound = insuredAgeRound;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public String getRiskName() {
            return riskName;
        }

        public void setRiskName(String riskName) {
            this.riskName = riskName;
        }
    }
}
