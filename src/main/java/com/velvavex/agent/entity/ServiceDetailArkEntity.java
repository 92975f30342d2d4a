/*
 * Holds the details of one service record as a serializable bean: abandonment data, the broker
 * user, consultation order amounts and statuses, order times, pay and service statuses, server
 * level and the user id. Every field is a boxed String or Integer behind a plain getter and
 * setter. Unset values therefore read as null, and nothing is validated or computed.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class ServiceDetailArkEntity implements Serializable {

	private String abandonedReason;
	private String abandonedTime;
	/**
	 * Broker id, image and name are stored independently; nothing here ties the name or image to
	 * the id.
	 */
	private String brokerSysUserId;
	private String brokerSysUserImg;
	private String brokerSysUserName;
	/**
	 * The three amounts are separate boxed Integers, each null until set; nothing here checks or
	 * computes the paid amount from the amount and discount.
	 */
	private Integer consultOrderAmount;
	private Integer consultOrderDiscountAmount;
	private Integer consultOrderPaidAmount;
	/**
	 * Status codes are raw Integers with no constants or range checks in this class.
	 */
	private Integer consultOrderStatus;
	/**
	 * Order times are kept as strings exactly as given, with no parsing or format check, so
	 * ordering or comparing them is up to the caller.
	 */
	private String orderAddTime;
	private String orderCancelTime;
	private String orderPaidTime;
	private Integer payStatus;


	private String registerOrderSn;
	private String serverLevelName;
	/**
	 * serverLevelType holds a code and serverLevelName its text; they are set separately and
	 * nothing here keeps them consistent.
	 */
	private Integer serverLevelType;
	/**
	 * An Integer here, whereas ServiceDetailEntity keeps a field of the same name as a String.
	 */
	private Integer serviceStatus;
	private String userId;

	public ServiceDetailArkEntity() {

	}

	public String getAbandonedReason() {
		return abandonedReason;
	}

	public String getAbandonedTime() {
		return abandonedTime;
	}

	public String getBrokerSysUserId() {
		return brokerSysUserId;
	}

	public String getBrokerSysUserImg() {
		return brokerSysUserImg;
	}

	public String getBrokerSysUserName() {
		return brokerSysUserName;
	}

	public Integer getConsultOrderAmount() {
		return consultOrderAmount;
	}

	public Integer getConsultOrderDiscountAmount() {
		return consultOrderDiscountAmount;
	}

	public Integer getConsultOrderPaidAmount() {
		return consultOrderPaidAmount;
	}

	public Integer getConsultOrderStatus() {
		return consultOrderStatus;
	}

	public String getOrderAddTime() {
		return orderAddTime;
	}

	public String getOrderCancelTime() {
		return orderCancelTime;
	}

	public String getOrderPaidTime() {
		return orderPaidTime;
	}

	public Integer getPayStatus() {
		return payStatus;
	}

	public String getRegisterOrderSn() {
		return registerOrderSn;
	}

	public String getServerLevelName() {
		return serverLevelName;
	}

	public Integer getServerLevelType() {
		return serverLevelType;
	}

	public Integer getServiceStatus() {
		return serviceStatus;
	}

	public String getUserId() {
		return userId;
	}

	public void setAbandonedReason(String abandonedReason) {
		this.abandonedReason = abandonedReason;
	}

	public void setAbandonedTime(String abandonedTime) {
		this.abandonedTime = abandonedTime;
	}

	public void setBrokerSysUserId(String brokerSysUserId) {
		this.brokerSysUserId = brokerSysUserId;
	}

	public void setBrokerSysUserImg(String brokerSysUserImg) {
		this.brokerSysUserImg = brokerSysUserImg;
	}

	public void setBrokerSysUserName(String brokerSysUserName) {
		this.brokerSysUserName = brokerSysUserName;
	}

	public void setConsultOrderAmount(Integer consultOrderAmount) {
		this.consultOrderAmount = consultOrderAmount;
	}

	public void setConsultOrderDiscountAmount(Integer consultOrderDiscountAmount) {
		this.consultOrderDiscountAmount = consultOrderDiscountAmount;
	}

	public void setConsultOrderPaidAmount(Integer consultOrderPaidAmount) {
		this.consultOrderPaidAmount = consultOrderPaidAmount;
	}

	public void setConsultOrderStatus(Integer consultOrderStatus) {
		this.consultOrderStatus = consultOrderStatus;
	}

	public void setOrderAddTime(String orderAddTime) {
		this.orderAddTime = orderAddTime;
	}

	public void setOrderCancelTime(String orderCancelTime) {
		this.orderCancelTime = orderCancelTime;
	}

	public void setOrderPaidTime(String orderPaidTime) {
		this.orderPaidTime = orderPaidTime;
	}

	public void setPayStatus(Integer payStatus) {
		this.payStatus = payStatus;
	}

	public void setRegisterOrderSn(String registerOrderSn) {
		this.registerOrderSn = registerOrderSn;
	}

	public void setServerLevelName(String serverLevelName) {
		this.serverLevelName = serverLevelName;
	}

	public void setServerLevelType(Integer serverLevelType) {
		this.serverLevelType = serverLevelType;
	}

	public void setServiceStatus(Integer serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	
}
