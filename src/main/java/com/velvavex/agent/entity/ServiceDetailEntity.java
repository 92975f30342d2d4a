/*
 * Holds one service's details as a serializable bean: prices, status values, times and the id of
 * the linked policy registration. All fields are boxed, so any unset value reads as null. Getters
 * and setters copy values without checks.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class ServiceDetailEntity implements Serializable {

	private String cancelRemark;

	/**
	 * Prices are boxed Doubles, unlike the String prices of
	 * RegistrationRecordPreliminaryUnderwritingEntity. couponPrice, price and totalPrice are set
	 * separately, and nothing here derives totalPrice from the other two.
	 */
	private Double couponPrice;
	private String createTime;
	/**
	 * isPublic is a String, not a boolean, so it can hold any text rather than only true or false.
	 */
	private String isPublic;
	private Integer levelrank;
	private String operateTime;
	private String payTime;
	private Double price;
	private Integer processCustomStatus;
	/**
	 * 保单注册信息的id
	 */
	private String registrationId;

	private Integer registrationStatus;
	/**
	 * serviceStatus is a String while registrationStatus and processCustomStatus are Integers, so
	 * the status values need separate handling by type.
	 */
	private String serviceStatus;
	/**
	 * 保单注册的总价
	 */
	private Double totalPrice;

	public ServiceDetailEntity() {

	}

	public String getCancelRemark() {
		return cancelRemark;
	}

	public Double getCouponPrice() {
		return couponPrice;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getIsPublic() {
		return isPublic;
	}

	public Integer getLevelrank() {
		return levelrank;
	}

	public String getOperateTime() {
		return operateTime;
	}

	public String getPayTime() {
		return payTime;
	}

	public Double getPrice() {
		return price;
	}

	public Integer getProcessCustomStatus() {
		return processCustomStatus;
	}

	public String getRegistrationId() {
		return registrationId;
	}

	public Integer getRegistrationStatus() {
		return registrationStatus;
	}

	public String getServiceStatus() {
		return serviceStatus;
	}

	public Double getTotalPrice() {
		return totalPrice;
	}

	public void setCancelRemark(String cancelRemark) {
		this.cancelRemark = cancelRemark;
	}

	public void setCouponPrice(Double couponPrice) {
		this.couponPrice = couponPrice;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}

	public void setLevelrank(Integer levelrank) {
		this.levelrank = levelrank;
	}

	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setProcessCustomStatus(Integer processCustomStatus) {
		this.processCustomStatus = processCustomStatus;
	}

	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}

	public void setRegistrationStatus(Integer registrationStatus) {
		this.registrationStatus = registrationStatus;
	}

	public void setServiceStatus(String serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

	public void setTotalPrice(Double totalPrice) {
		this.totalPrice = totalPrice;
	}
}
