package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppointmentEntity implements Serializable {

    private String comment;
    private String createTime;
    private String id;
    private String imgUrlAndroid;
    private String price;
    private String productName;
    private String productUrl;
    private String status;
    private String statusCn;
    private String updateTime;
    private int recommands;

    public String getComment() {
        return comment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrlAndroid() {
        return imgUrlAndroid;
    }

    public void setImgUrlAndroid(String imgUrlAndroid) {
        this.imgUrlAndroid = imgUrlAndroid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusCn() {
        return statusCn;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setRecommands(int recommands) {
        this.recommands = recommands;
    }
}
