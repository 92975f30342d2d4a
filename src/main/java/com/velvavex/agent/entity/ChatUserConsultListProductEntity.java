package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatUserConsultListProductEntity implements Serializable {

    private String comment;
    private String createTime;
    private int imageHintType;
    private String imgUrlAndroid;
    private String price;
    private String productId;
    private String productName;
    private String productUrl;
    private Integer recommands;
    private int type;
    // The server's rows are products (1); the consult lists add their own titles (0) and dividers (2).
    private int viewType = 1;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getImageHintType() {
        return imageHintType;
    }

    public void setImageHintType(int imageHintType) {
        this.imageHintType = imageHintType;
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

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public Integer getRecommands() {
        return recommands;
    }

    public void setRecommands(Integer recommands) {
        this.recommands = recommands;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
