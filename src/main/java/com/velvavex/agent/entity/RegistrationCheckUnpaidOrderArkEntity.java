/*
 * Holds two flags from an unpaid-order check: whether a phone is bound and whether an order
 * exists. Both default to false.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class RegistrationCheckUnpaidOrderArkEntity implements Serializable{
	
	private boolean bindPhone;
	
	private boolean existence;

	public boolean isBindPhone() {
		return bindPhone;
	}

	public boolean isExistence() {
		return existence;
	}

	public void setBindPhone(boolean bindPhone) {
		this.bindPhone = bindPhone;
	}

	public void setExistence(boolean existence) {
		this.existence = existence;
	}
}
