package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DuestionsAndAnswersEntity implements Serializable {

    private String answer;
    private String bannerUrl;
    private Integer id;
    private int productId;
    private String productName;
    private int productType;
    private String question;
    private Integer recommands;
    private List<RelateQAEntity> relateQA;
    private String shareProductUrl;
    private String shareUrl;
    private int type;
    private String url;

    public String getAnswer() {
        return answer;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getQuestion() {
        return question;
    }

    public Integer getRecommands() {
        return recommands;
    }

    public void setRecommands(Integer recommands) {
        this.recommands = recommands;
    }

    public List<RelateQAEntity> getRelateQA() {
        return relateQA;
    }

    public String getShareProductUrl() {
        return shareProductUrl;
    }

    public void setShareProductUrl(String shareProductUrl) {
        this.shareProductUrl = shareProductUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static class RelateQAEntity implements Serializable {
        private String answer;
        private Integer id;
        private String question;
        private int type;

        public String getAnswer() {
            return answer;
        }

        public Integer getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }

        public int getType() {
            return type;
        }
    }
}
