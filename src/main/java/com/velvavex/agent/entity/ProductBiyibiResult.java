package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 两款产品的对比结果
 */
public class ProductBiyibiResult implements Serializable {

    private ProductEntity leftProduct;
    private ProductEntity rightProduct;

    public ProductEntity getLeftProduct() {
        return leftProduct;
    }

    public void setLeftProduct(ProductEntity leftProduct) {
        this.leftProduct = leftProduct;
    }

    public ProductEntity getRightProduct() {
        return rightProduct;
    }

    public void setRightProduct(ProductEntity rightProduct) {
        this.rightProduct = rightProduct;
    }
}
