package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewListEntity implements Serializable {

    private String comment;
    private String companyCode;
    private String companyShortName;
    private String detailUrl;
    private String fee;
    private String feeCondition;
    private String goodsName;
    private List<BiBean> hits;
    private String id;
    private String maxAmount;
    private String person;
    private String productId;
    private String prompt;
    private String risk;
    private String scoreDTO;
    private String thumbPictureUrl;
    private int pageNum;
    private int pageSize;

    public String getComment() {
        return comment;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getCompanyShortName() {
        return companyShortName;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getFee() {
        return fee;
    }

    public String getFeeCondition() {
        return feeCondition;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public List<BiBean> getHits() {
        return hits;
    }

    public String getId() {
        return id;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public String getPerson() {
        return person;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getRisk() {
        return risk;
    }

    public String getScoreDTO() {
        return scoreDTO;
    }

    public String getThumbPictureUrl() {
        return thumbPictureUrl;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public static class BiBean implements Serializable {
        private String author;
        private String counts;
        private String createTime;
        private String imgUrl;
        private String sourceId;
        private String title;
        private String type;
        private String url;

        public String getAuthor() {
            return author;
        }

        public String getCounts() {
            return counts;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getSourceId() {
            return sourceId;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
