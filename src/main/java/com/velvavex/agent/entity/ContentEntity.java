package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Content of a custom chat message: text, share card (title, short title, head image, the entity it opens by type), emoji code, and the data of order and transfer notices.
 */
public class ContentEntity implements Serializable {
    private String code;
    private String url;
    private String title;
    private String shortTitle;
    private String text;
    private String headImg;
    private int type;
    private ProductDetailEntity productDetailEntity;
    private StudyEntity studyEntity;
    private BrowserParamEntity browserParamEntity;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getText() {
        return text;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getType() {
        return type;
    }

    public ProductDetailEntity getProductDetailEntity() {
        return productDetailEntity;
    }

    public StudyEntity getStudyEntity() {
        return studyEntity;
    }

    public BrowserParamEntity getBrowserParamEntity() {
        return browserParamEntity;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Order notice (product, order, names, status, amount, failure) or transfer notice (operator, remark).
     */
    public static class DataBean implements Serializable {
        private String productName;
        private String orderId;
        private String holderName;
        private String insureName;
        private String createTime;
        private String statusCn;
        private String amount;
        private String failReason;
        private String personDesc;
        private String operator;
        private String remark;

        public String getProductName() {
            return productName;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getHolderName() {
            return holderName;
        }

        public String getInsureName() {
            return insureName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getStatusCn() {
            return statusCn;
        }

        public String getAmount() {
            return amount;
        }

        public String getFailReason() {
            return failReason;
        }

        public String getPersonDesc() {
            return personDesc;
        }

        public String getOperator() {
            return operator;
        }

        public String getRemark() {
            return remark;
        }
    }
}
