/*
 * Holds one popular insurance product returned after the user fills in initial information: its
 * ids, name, sharing text and image, and a link to a product review. Every field is a String
 * reached only through its own getter and setter, and no member reads another.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 填写初始信息之后得到的热门保险产品
 */
public class InsProductHotProductEntity implements Serializable {

    /**保险产品id*/
    private String productIdproductId;

    /**保险产品id*/
    private String insProductId;

    /**保险产品名称*/
    private String productName;

    /**分享到朋友圈后显示的照片url*/
    private String shareIcon;

    /**分享标题 文字*/
    private String shareTitle;

    /**分享内容*/
    private String shareMsg;

    /**产品测评链接*/
    private String evaluateUrl;

    public String getEvaluateUrl() {
        return evaluateUrl;
    }

    /**
     * productIdproductId and insProductId are both documented as the product id, but they are
     * separate fields. Setting one leaves the other unchanged, so code must read the field that
     * was actually filled.
     */
    public String getInsProductId() {
        return insProductId;
    }

    public String getProductIdproductId() {
        return productIdproductId;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * The image used when the product is shared to a social feed.
     */
    public String getShareIcon() {
        return shareIcon;
    }

    public String getShareMsg() {
        return shareMsg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    /**
     * The review link is stored as text and is not checked as a URL.
     */
    public void setEvaluateUrl(String evaluateUrl) {
        this.evaluateUrl = evaluateUrl;
    }

    public void setInsProductId(String insProductId) {
        this.insProductId = insProductId;
    }

    public void setProductIdproductId(String productIdproductId) {
        this.productIdproductId = productIdproductId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public void setShareMsg(String shareMsg) {
        this.shareMsg = shareMsg;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
}
