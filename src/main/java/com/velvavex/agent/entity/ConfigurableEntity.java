package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 按配置问卷提交的数据: 答案 JSON 和下单/激活所需的用户、产品、订单和联系人
 */
public class ConfigurableEntity implements Serializable {

    private String userId;
    private String productId;
    private String orderId;
    private String answer;
    private String contactName;
    private String contactPhone;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }
}
