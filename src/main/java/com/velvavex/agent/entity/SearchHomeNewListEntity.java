package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页搜索的返回: 产品, 学习, 测评文章, 问答各一组命中 (hits).
 */
public class SearchHomeNewListEntity implements Serializable {

    private ProductBean productBean;
    private StudyBean studyBean;
    private ArticleBean articleBean;
    private AskBean askBean;

    public ProductBean getProductBean() {
        return productBean;
    }

    public StudyBean getStudyBean() {
        return studyBean;
    }

    public ArticleBean getArticleBean() {
        return articleBean;
    }

    public AskBean getAskBean() {
        return askBean;
    }

    /** 产品 */
    public static class ProductBean implements Serializable {

        private List<ProductBean> hits;
        private String title;
        private String prompt;
        private String company;
        private String feeCondition;
        private String fee;
        private String insuredAgeRound;
        private String riskType;
        private String imgUrl;
        private String url;
        private String goodsCode;

        public List<ProductBean> getHits() {
            return hits;
        }

        public String getTitle() {
            return title;
        }

        public String getPrompt() {
            return prompt;
        }

        public String getCompany() {
            return company;
        }

        public String getFeeCondition() {
            return feeCondition;
        }

        public String getFee() {
            return fee;
        }

        public String getInsuredAgeRound() {
            return insuredAgeRound;
        }

        public String getRiskType() {
            return riskType;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getGoodsCode() {
            return goodsCode;
        }
    }

    /** 学习 */
    public static class StudyBean implements Serializable {

        private List<StudyBean> hits;
        private String sourceId;
        private String sourceType;
        private String title;
        private String author;
        private String imgUrl;
        private String url;

        public List<StudyBean> getHits() {
            return hits;
        }

        public String getSourceId() {
            return sourceId;
        }

        public String getSourceType() {
            return sourceType;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getUrl() {
            return url;
        }
    }

    /** 测评文章 */
    public static class ArticleBean implements Serializable {

        private List<ArticleBean> hits;
        private String sourceId;
        private String title;
        private String imgUrl;

        public List<ArticleBean> getHits() {
            return hits;
        }

        public String getSourceId() {
            return sourceId;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }

    /** 问答 */
    public static class AskBean implements Serializable {

        private List<AskBean> hits;
        private String sourceId;
        private String sourceType;
        private String productName;
        private String title;
        private String content;

        public List<AskBean> getHits() {
            return hits;
        }

        public String getSourceId() {
            return sourceId;
        }

        public String getSourceType() {
            return sourceType;
        }

        public String getProductName() {
            return productName;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
