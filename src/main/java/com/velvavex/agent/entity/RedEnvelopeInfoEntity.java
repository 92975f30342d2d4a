/*
 * Carries red-envelope state: an amount, a status string, and two flags whose "0"/"1" values match
 * the ENTER_FLAG_* and REG_FLAG_* constants.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class RedEnvelopeInfoEntity implements Serializable{

	/**
	 * The flags are strings, so compare them with equals, not ==.
	 */
	public static final String ENTER_FLAG_FIRST_COM 	= "0";//首次进件
	
	public static final String ENTER_FLAG_FIRST_COM_NO = "1";//非首次进件
	
	public static final String REG_FLAG_REMIND			= "0";//注册首次提醒
	
	public static final String REG_FLAG_REMIND_NO		= "1";//注册非首次提醒

	private String enterflag;//0=首次进件

	/**
	 * A float cannot hold most decimal fractions exactly; 0.1f is stored as roughly 0.100000001.
	 */
	private float redAmount;//红包金额
	
	private String redStatus;//红包状态
    
	private String regFlag;//0=提醒（注册首次）,1=非首次
	
	public String getEnterflag() {
		return enterflag;
	}

	public float getRedAmount() {
		return redAmount;
	}

	public String getRedStatus() {
		return redStatus;
	}

	public String getRegFlag() {
		return regFlag;
	}

	public void setEnterflag(String enterflag) {
		this.enterflag = enterflag;
	}

	public void setRedAmount(float redAmount) {
		this.redAmount = redAmount;
	}

	public void setRedStatus(String redStatus) {
		this.redStatus = redStatus;
	}

	public void setRegFlag(String regFlag) {
		this.regFlag = regFlag;
	}
}
