/*
 * Serializable bean holding a secondary insurance item's name, period and sum assured, all as
 * strings.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class SecondaryInsuranceEntity implements Serializable {

	/**
	 * Fixed version id for Java serialization. Keeping it unchanged lets earlier serialized
	 * instances still be read; changing it makes their deserialization fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -2924117426600165634L;
	
	private String secondaryName;
	private String secondaryPeriod;
	private String secondarySumAssured;
	
	public SecondaryInsuranceEntity()
	{}

	public String getSecondaryName() {
		return secondaryName;
	}

	public String getSecondaryPeriod() {
		return secondaryPeriod;
	}

	public String getSecondarySumAssured() {
		return secondarySumAssured;
	}

	public void setSecondaryName(String secondaryName) {
		this.secondaryName = secondaryName;
	}

	public void setSecondaryPeriod(String secondaryPeriod) {
		this.secondaryPeriod = secondaryPeriod;
	}

	public void setSecondarySumAssured(String secondarySumAssured) {
		this.secondarySumAssured = secondarySumAssured;
	}
	
	
	
}
