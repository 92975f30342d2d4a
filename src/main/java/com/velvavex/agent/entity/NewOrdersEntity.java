package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单列表 (各类订单) 和是否有处理中、待支付的订单
 */
public class NewOrdersEntity implements Serializable {

    private List<OrdersBean> orders;
    private boolean hasProcessingOrder;
    private boolean hasPayingOrder;

    public List<OrdersBean> getOrders() {
        return orders;
    }

    public boolean isHasProcessingOrder() {
        return hasProcessingOrder;
    }

    public boolean isHasPayingOrder() {
        return hasPayingOrder;
    }

    /** 一个订单: category 为 INSURANCE, CONSULTATION, WECHAT_CLASS 或 HEALTH_CONSULTATION */
    public static class OrdersBean implements Serializable {
        private String orderId;
        private String goodsCode;
        private String goodsName;
        private String category;
        private String categoryName;
        private int status;
        private String statusName;
        private String statusCategoryName;
        private String hintMsg;
        private String imgUrl;
        private String paidAmount;
        private String createdTime;
        private String canceledTime;
        private boolean isArk;
        private Boolean deletable;
        private Boolean reinsurable;
        private Boolean payable;
        private Boolean extraApplicable;
        private Boolean manualApplicable;
        private Boolean manualReadable;
        private Boolean commitmentSupportable;

        public String getOrderId() {
            return orderId;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getCategory() {
            return category;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getStatusCategoryName() {
            return statusCategoryName;
        }

        public String getHintMsg() {
            return hintMsg;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getPaidAmount() {
            return paidAmount;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getCanceledTime() {
            return canceledTime;
        }

        public boolean isIsArk() {
            return isArk;
        }

        public Boolean isDeletable() {
            return deletable;
        }

        public Boolean isReinsurable() {
            return reinsurable;
        }

        public Boolean isPayable() {
            return payable;
        }

        public Boolean isExtraApplicable() {
            return extraApplicable;
        }

        public Boolean isManualApplicable() {
            return manualApplicable;
        }

        public Boolean isManualReadable() {
            return manualReadable;
        }

        public Boolean isCommitmentSupportable() {
            return commitmentSupportable;
        }
    }
}
