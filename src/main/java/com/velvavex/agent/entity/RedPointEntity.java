/*
 * Stores badge counters for one user, identified by userId. There are counters for the message
 * centre, policies, insurance orders, diagnosis history, three registration-order states and four
 * order-list tabs. Each counter is a plain int that defaults to 0 and has its own getter and
 * setter. Nothing here derives one count from another, so a total such as allOrderTab holds only
 * what the producer sets.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class RedPointEntity implements Serializable{

	// 红点所属的userId
	private String userId;
	
	/**
	 * Every counter stays 0 until it is set, so an unset count cannot be told apart from a real
	 * zero.
	 */
	private int messageCenter;//消息中心
	
	private int policy;//保单
	
	private int insOrder;//保险订单
	
	private int diagnosticHistory;//诊断历史
	
	private int registrationOngoing;//挂号订单-进行中
	
	private int registrationFinish;//挂号订单-已完成
	
	private int registrationCancel;//挂号订单-已取消

	/**
	 * These four tab counters match the counters in RedOrderEntity but use lower-case names.
	 */
	private int allOrderTab;

	private int canceledOrderTab;

	private int finishedOrderTab;

	private int onServiceOrderTab;

	public int getAllOrderTab() {
		return allOrderTab;
	}

	public int getCanceledOrderTab() {
		return canceledOrderTab;
	}

	public int getDiagnosticHistory() {
		return diagnosticHistory;
	}

	public int getFinishedOrderTab() {
		return finishedOrderTab;
	}

	public int getInsOrder() {
		return insOrder;
	}

	public int getMessageCenter() {
		return messageCenter;
	}

	public int getOnServiceOrderTab() {
		return onServiceOrderTab;
	}

	public int getPolicy() {
		return policy;
	}

	public int getRegistrationCancel() {
		return registrationCancel;
	}

	public int getRegistrationFinish() {
		return registrationFinish;
	}

	public int getRegistrationOngoing() {
		return registrationOngoing;
	}

	public String getUserId() {
		return userId;
	}

	public void setAllOrderTab(int allOrderTab) {
		this.allOrderTab = allOrderTab;
	}

	public void setCanceledOrderTab(int canceledOrderTab) {
		this.canceledOrderTab = canceledOrderTab;
	}

	public void setDiagnosticHistory(int diagnosticHistory) {
		this.diagnosticHistory = diagnosticHistory;
	}

	public void setFinishedOrderTab(int finishedOrderTab) {
		this.finishedOrderTab = finishedOrderTab;
	}

	public void setInsOrder(int insOrder) {
		this.insOrder = insOrder;
	}

	public void setMessageCenter(int messageCenter) {
		this.messageCenter = messageCenter;
	}

	public void setOnServiceOrderTab(int onServiceOrderTab) {
		this.onServiceOrderTab = onServiceOrderTab;
	}

	public void setPolicy(int policy) {
		this.policy = policy;
	}

	public void setRegistrationCancel(int registrationCancel) {
		this.registrationCancel = registrationCancel;
	}

	public void setRegistrationFinish(int registrationFinish) {
		this.registrationFinish = registrationFinish;
	}

	public void setRegistrationOngoing(int registrationOngoing) {
		this.registrationOngoing = registrationOngoing;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
