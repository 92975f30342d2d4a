/*
 * Holds four integer counters, one for each order-list tab (in progress, finished, all,
 * cancelled); each is 0 until set.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class RedOrderEntity implements Serializable {

	// 进行中
	private int onServiceOrderTab;
	// 已完成
	private int FinishedOrderTab;
	// 全部
	private int allOrderTab;
	// 已取消
	private int CanceledOrderTab;


	public int getAllOrderTab() {
		return allOrderTab;
	}

	/**
	 * The int field is boxed to Integer on return, so this getter never returns null.
	 */
	public Integer getCanceledOrderTab() {
		return CanceledOrderTab;
	}

	public int getFinishedOrderTab() {
		return FinishedOrderTab;
	}

	public int getOnServiceOrderTab() {
		return onServiceOrderTab;
	}

	public void setAllOrderTab(int allOrderTab) {
		this.allOrderTab = allOrderTab;
	}

	public void setCanceledOrderTab(Integer canceledOrderTab) {
		CanceledOrderTab = canceledOrderTab;
	}

	public void setFinishedOrderTab(int finishedOrderTab) {
		FinishedOrderTab = finishedOrderTab;
	}

	public void setOnServiceOrderTab(int onServiceOrderTab) {
		this.onServiceOrderTab = onServiceOrderTab;
	}

	
}
