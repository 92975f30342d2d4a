/*
 * Holds the result of an unpaid-order check: paystatus is compared with PAYSTATUS_0 or
 * PAYSTATUS_1, and apptId identifies the unpaid order.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class RegistrationCheckUnpaidOrderEntity implements Serializable{

	public static final int PAYSTATUS_0 = 0;//存在未付款的订单
	public static final int PAYSTATUS_1 = 1;//无未完成的订单

	private String apptId;//预约ID（未付款的订单ID）

	/**
	 * The int default 0 equals PAYSTATUS_0, so an unset status reads as an unpaid order existing.
	 */
	private int paystatus;//支付状态

	public String getApptId() {
		return apptId;
	}

	public int getPaystatus() {
		return paystatus;
	}

	public void setApptId(String apptId) {
		this.apptId = apptId;
	}

	public void setPaystatus(int paystatus) {
		this.paystatus = paystatus;
	}
}
