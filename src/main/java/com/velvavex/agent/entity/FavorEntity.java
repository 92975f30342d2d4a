package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 一条保险收藏
 */
public class FavorEntity implements Serializable {

    private String id;
    private String productId;
    private String productName;
    /** 0 传统产品, 1 爆品, 2 个性化产品 */
    private int productType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }
}
