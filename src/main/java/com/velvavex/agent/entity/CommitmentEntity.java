/*
 * Holds the commitment page url, its image url, an order code and a flag for showing a payment
 * link. paymentLink is a primitive boolean, so it stays false until set and the link is hidden by
 * default. The string fields start null and change only through their setters, with no checks.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class CommitmentEntity implements Serializable{

    private String commitmentUrl;
    private String commitmentImageUrl;
    private String orderCode;
    private boolean paymentLink; //true 显示去支付

    public String getCommitmentImageUrl() {
        return commitmentImageUrl;
    }

    public String getCommitmentUrl() {
        return commitmentUrl;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public boolean isPaymentLink() {
        return paymentLink;
    }

    public void setCommitmentImageUrl(String commitmentImageUrl) {
        this.commitmentImageUrl = commitmentImageUrl;
    }

    public void setCommitmentUrl(String commitmentUrl) {
        this.commitmentUrl = commitmentUrl;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setPaymentLink(boolean paymentLink) {
        this.paymentLink = paymentLink;
    }
}
