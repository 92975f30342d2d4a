package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 产品问答首页: 推荐度 (星数), 横幅和一页问答
 */
public class ProductDuestionsAndAnswersEntity implements Serializable {

    private int recommands;
    private String bannerUrl;
    private java.util.List<ProductQADetail> resultList;

    public int getRecommands() {
        return recommands;
    }

    public void setRecommands(int recommands) {
        this.recommands = recommands;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public java.util.List<ProductQADetail> getResultList() {
        return resultList;
    }

    public void setResultList(java.util.List<ProductQADetail> resultList) {
        this.resultList = resultList;
    }

    /** 一条问答 */
    public static class ProductQADetail implements Serializable {

        private String id;
        private String question;
        private String answer;
        private String updateTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
