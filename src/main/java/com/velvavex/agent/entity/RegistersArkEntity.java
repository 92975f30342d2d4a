/*
 * Bundles the fields of an order submission: platform and origin codes, a submit token, a nested
 * ConsultOrderConfirmRequestArkEntity body, a service level, an appointment period code and date,
 * consult and bound phone numbers, a payment id and type, and a user coupon id. The numeric fields
 * are Integer rather than int, so an unset value stays null instead of 0, and "not given" can be
 * told apart from zero.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class RegistersArkEntity implements Serializable{

	// 下单平台
	private Integer orderPlatform;
	// 订单来源
	private Integer orderOrigin;
	// 提交令牌
	private String submitToken;
	//body
	private ConsultOrderConfirmRequestArkEntity consultOrderConfirmRequest;
	//服务级别，级别id
	private Integer serverLevelType;
	//预约时段编码
	private String appointmentPeriodCode;
	//预约日期
	private String appointmentDate;
	//客户咨询手机号码
	private String customConsultPhone;
	//绑定手机号码
	private String customBindPhone;
	//支付id
	private Integer payId;
	//支付类型
	private Integer payType;
	//用户优惠券ID
	private String userCouponId;

	/**
	 * Appointment date and period code are stored as plain strings; no format is checked here.
	 */
	public String getAppointmentDate() {
		return appointmentDate;
	}

	public String getAppointmentPeriodCode() {
		return appointmentPeriodCode;
	}

	/**
	 * Returns the nested instance itself, so changes made through it change this order's body.
	 */
	public ConsultOrderConfirmRequestArkEntity getConsultOrderConfirmRequest() {
		return consultOrderConfirmRequest;
	}

	public String getCustomBindPhone() {
		return customBindPhone;
	}

	public String getCustomConsultPhone() {
		return customConsultPhone;
	}

	/**
	 * The Integer getters can return null; unboxing a null into an int throws
	 * NullPointerException.
	 */
	public Integer getOrderOrigin() {
		return orderOrigin;
	}

	public Integer getOrderPlatform() {
		return orderPlatform;
	}

	public Integer getPayId() {
		return payId;
	}

	public Integer getPayType() {
		return payType;
	}

	public Integer getServerLevelType() {
		return serverLevelType;
	}

	public String getSubmitToken() {
		return submitToken;
	}

	public String getUserCouponId() {
		return userCouponId;
	}

	public void setAppointmentDate(String appointmentDate) {
		this.appointmentDate = appointmentDate;
	}

	public void setAppointmentPeriodCode(String appointmentPeriodCode) {
		this.appointmentPeriodCode = appointmentPeriodCode;
	}

	public void setConsultOrderConfirmRequest(ConsultOrderConfirmRequestArkEntity consultOrderConfirmRequest) {
		this.consultOrderConfirmRequest = consultOrderConfirmRequest;
	}

	public void setCustomBindPhone(String customBindPhone) {
		this.customBindPhone = customBindPhone;
	}

	public void setCustomConsultPhone(String customConsultPhone) {
		this.customConsultPhone = customConsultPhone;
	}

	public void setOrderOrigin(Integer orderOrigin) {
		this.orderOrigin = orderOrigin;
	}

	public void setOrderPlatform(Integer orderPlatform) {
		this.orderPlatform = orderPlatform;
	}

	public void setPayId(Integer payId) {
		this.payId = payId;
	}

	public void setPayType(Integer payType) {
		this.payType = payType;
	}

	public void setServerLevelType(Integer serverLevelType) {
		this.serverLevelType = serverLevelType;
	}

	public void setSubmitToken(String submitToken) {
		this.submitToken = submitToken;
	}

	public void setUserCouponId(String userCouponId) {
		this.userCouponId = userCouponId;
	}
}
