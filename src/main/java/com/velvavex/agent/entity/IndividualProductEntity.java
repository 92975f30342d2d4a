/*
 * Describes one insurance product as shown in lists and share cards, covering display text, image
 * and share links, price figures, a like count and whether the current user has liked it. The
 * three int constants name the product groups, but no field in this class stores one of them.
 * Every other member is a plain getter or setter over a single field, and none reads another.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class IndividualProductEntity implements Serializable {
	/**
	 * A fixed serialVersionUID keeps Java serialization matching across builds, as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 1279097721521231426L;

	/**
	 * Compared by value only; nothing in this class sets, checks or limits a type to these three
	 * codes.
	 */
	public static final int TYPE_ENTERPRISE_INDIVIDUAL = 1;// 企业福利产品
	public static final int TYPE_PERSONAL_INDIVIDUAL = 2;// 个人保险产品
	public static final int TYPE_SELECTION_INDIVIDUAL = 3;// 精选产品
	
	private String id;
	private String shareUrl;
	private String name;
	private String tag;
	private String comment;
	private String imgUrl;
	/**
	 * A float cannot hold many decimal amounts exactly, so rounding is possible when this is shown
	 * or added up.
	 */
	private float amount;
	private float recommands;
	private float financeStar;
	private String thumbnailUrl;
	private String shareImgUrl;
	private String shareComment;
	private String amountDetail;
	private String applicablePeople;
	/**
	 * An int that starts at 0, so an unset count reads as zero likes rather than as unknown.
	 */
	private int praiseCounter;//产品点赞数
	/**
	 * A real boolean, not text, so the "true" and "false" in the comment refer to the JSON or
	 * display form of the value.
	 */
	private boolean isPraise;//用户是否点赞,"true"为已点赞,"false"为未点赞

	private String url;

	public float getAmount() {
		return amount;
	}

	public String getAmountDetail() {
		return amountDetail;
	}

	public String getApplicablePeople() {
		return applicablePeople;
	}

	public String getComment() {
		return comment;
	}

	public float getFinanceStar() {
		return financeStar;
	}

	public String getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getName() {
		return name;
	}

	public int getPraiseCounter() {
		return praiseCounter;
	}

	public float getRecommands() {
		return recommands;
	}

	public String getShareComment() {
		return shareComment;
	}

	public String getShareImgUrl() {
		return shareImgUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getTag() {
		return tag;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * A boolean field named isPraise with accessors isPraise and setPraise gives the bean property
	 * the name "praise". Tools that map by accessor see "praise", while tools that map by field
	 * see "isPraise".
	 */
	public boolean isPraise() {
		return isPraise;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setAmountDetail(String amountDetail) {
		this.amountDetail = amountDetail;
	}

	public void setApplicablePeople(String applicablePeople) {
		this.applicablePeople = applicablePeople;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setFinanceStar(float financeStar) {
		this.financeStar = financeStar;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}

	public void setPraiseCounter(int praiseCounter) {
		this.praiseCounter = praiseCounter;
	}

	public void setRecommands(float recommands) {
		this.recommands = recommands;
	}

	public void setShareComment(String shareComment) {
		this.shareComment = shareComment;
	}

	public void setShareImgUrl(String shareImgUrl) {
		this.shareImgUrl = shareImgUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
