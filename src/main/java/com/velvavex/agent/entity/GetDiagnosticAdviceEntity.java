package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Diagnostic advice of one person of a registration, with the products it recommends.
 */
public class GetDiagnosticAdviceEntity implements Serializable {

    private String registrationId;
    private String catalogId;
    private List<ProductBean> product;

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public List<ProductBean> getProduct() {
        return product;
    }

    public void setProduct(List<ProductBean> product) {
        this.product = product;
    }

    /**
     * A recommended product; productIdType 1 to 4 tells its kind.
     */
    public static class ProductBean implements Serializable {

        private String productId;
        private Integer productIdType;
        private String productName;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public Integer getProductIdType() {
            return productIdType;
        }

        public void setProductIdType(Integer productIdType) {
            this.productIdType = productIdType;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }
    }
}
