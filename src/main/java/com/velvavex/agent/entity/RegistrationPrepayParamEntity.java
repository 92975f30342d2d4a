/*
 * Holds the parameters for prepaying a registration appointment: the appointment id, two coupon
 * ids, the registration level and type, and a coupon-use switch. Every value is a String, so level
 * and type codes travel as text.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 支付参数
 */
public class RegistrationPrepayParamEntity implements Serializable{

	private String apptId;//预约订单id
	private String couponId;	//优惠券ID
	private String regLevel;	//挂号等级
	private String regType;	//挂号类型
	/**
	 * Compared as text: only "1" means use the coupon, and any other value, including null, means
	 * do not.
	 */
	private String useCoupon;	//1:使用优惠券，非1:不使用
	private String userCouponId;//用户优惠券id

	public String getApptId() {
		return apptId;
	}

	public String getCouponId() {
		return couponId;
	}

	public String getRegLevel() {
		return regLevel;
	}

	public String getRegType() {
		return regType;
	}

	public String getUseCoupon() {
		return useCoupon;
	}

	public String getUserCouponId() {
		return userCouponId;
	}

	public void setApptId(String apptId) {
		this.apptId = apptId;
	}

	/**
	 * 优惠劵ID
	 */
	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	/**
	 * 挂号等级
	 */
	public void setRegLevel(String regLevel) {
		this.regLevel = regLevel;
	}

	/**
	 * 挂号类型
	 */
	public void setRegType(String regType) {
		this.regType = regType;
	}

	/**
	 * 1:使用优惠券，非1:不使用
	 */
	public void setUseCoupon(String useCoupon) {
		this.useCoupon = useCoupon;
	}

	/**
	 * Separate from couponId; both ids are kept and set independently.
	 */
	public void setUserCouponId(String userCouponId) {
		this.userCouponId = userCouponId;
	}
}
