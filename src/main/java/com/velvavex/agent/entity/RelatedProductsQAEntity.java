package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 相关产品及其问题
 */
public class RelatedProductsQAEntity implements Serializable {

    private String productId;
    private String productName;
    private java.util.List<QuestionAndId> questions;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public java.util.List<QuestionAndId> getQuestions() {
        return questions;
    }

    public void setQuestions(java.util.List<QuestionAndId> questions) {
        this.questions = questions;
    }

    /** 一个问题 */
    public static class QuestionAndId implements Serializable {

        private String id;
        private String question;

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
    }
}
