package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 新搜索接口的返回: 每个类别 (产品, 学习, 测评文章, 问答, 资讯) 一组命中, 每组的 hits 为该类别的条目.
 */
public class SearchNewListEntity implements Serializable {

    private ProductBean productBean;
    private StudyBean studyBean;
    private ArticleBean articleBean;
    private AskBean askBean;
    private BiBean biBean;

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

    public BiBean getBiBean() {
        return biBean;
    }

    /** 产品: 组本身带 hits, 每个条目是同一类型 */
    public static class ProductBean implements Serializable {

        private List<ProductBean> hits;
        private String title;
        private String content;
        private String prompt;
        private String company;
        private String feeCondition;
        private String fee;
        private String maxAmount;
        private String insuredAgeRound;
        private String riskType;
        private String score;
        private String comment;
        private String commentUser;
        private String commentUserImgUrl;
        private String imgUrl;
        private String url;
        private String goodsCode;

        public List<ProductBean> getHits() {
            return hits;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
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

        public String getMaxAmount() {
            return maxAmount;
        }

        public String getInsuredAgeRound() {
            return insuredAgeRound;
        }

        public String getRiskType() {
            return riskType;
        }

        public String getScore() {
            return score;
        }

        public String getComment() {
            return comment;
        }

        public String getCommentUser() {
            return commentUser;
        }

        public String getCommentUserImgUrl() {
            return commentUserImgUrl;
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
        private String content;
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

        public String getContent() {
            return content;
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
        private String content;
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

        public String getContent() {
            return content;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }

    /** 问答 */
    public static class AskBean implements Serializable {

        private List<AskBean> hits;
        private String id;
        private String sourceId;
        private String sourceType;
        private String productName;
        private String title;
        private String content;

        public List<AskBean> getHits() {
            return hits;
        }

        public String getId() {
            return id;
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

    /** 资讯 (type: evaluate, article, study) */
    public static class BiBean implements Serializable {

        private List<BiBean> hits;
        private String sourceId;
        private String type;
        private String title;
        private String author;
        private String createTime;
        private String counts;
        private String imgUrl;
        private String url;

        public List<BiBean> getHits() {
            return hits;
        }

        public String getSourceId() {
            return sourceId;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCounts() {
            return counts;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
