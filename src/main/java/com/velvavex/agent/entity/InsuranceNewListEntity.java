/*
 * Describes one element of the newer insurance product list: display details such as name,
 * company, recommendation text, price, risk level and thumbnail, plus the collection id and paging
 * values used on the favourites page. Every member is a plain getter or setter over one field, and
 * no field is derived from another.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 新版保险产品列表返回的元素
 */
public class InsuranceNewListEntity implements Serializable {

    /**收藏id*/
    private String collectionId;

    /**推荐语*/
    private String comment;

    /**公司名称*/
    private String companyShortName;

    /**上线时间*/
    private String createdGmt;

    /**原价*/
    private int fee;

    /**费用情况、币种*/
    private String feeCondition;

    /**购买链接*/
    private String goodsCode;

    /**名称*/
    private String goodsName;

    /**id*/
    private int id;

    /**我的收藏页显示*/
    private Integer pageNum;

    /**我的收藏页显示*/
    private Integer pageSize;

    /**风险等级*/
    private String risk;

    /**缩放后的小图地址*/
    private String thumbPictureUrl;

    public String getCollectionId() {
        return collectionId;
    }

    public String getComment() {
        return comment;
    }

    public String getCompanyShortName() {
        return companyShortName;
    }

    public String getCreatedGmt() {
        return createdGmt;
    }

    /**
     * The original price as a whole int, so fractional amounts cannot be held. The currency and
     * the conditions are kept separately in feeCondition.
     */
    public int getFee() {
        return fee;
    }

    public String getFeeCondition() {
        return feeCondition;
    }

    /**
     * Returns the purchase link as text; this class does not check or build it.
     */
    public String getGoodsCode() {
        return goodsCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * A primitive int, so an element with no id reads as 0 rather than null.
     */
    public int getId() {
        return id;
    }

    /**
     * pageNum and pageSize are Integer and stay null on ordinary list items. Callers that unbox
     * them without a null check throw NullPointerException.
     */
    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    /**
     * The risk level is free text, so no set of valid levels is enforced here.
     */
    public String getRisk() {
        return risk;
    }

    public String getThumbPictureUrl() {
        return thumbPictureUrl;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCompanyShortName(String companyShortName) {
        this.companyShortName = companyShortName;
    }

    public void setCreatedGmt(String createdGmt) {
        this.createdGmt = createdGmt;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setFeeCondition(String feeCondition) {
        this.feeCondition = feeCondition;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setRisk(String risk) {
        this.risk = risk;
    }

    public void setThumbPictureUrl(String thumbPictureUrl) {
        this.thumbPictureUrl = thumbPictureUrl;
    }
}
