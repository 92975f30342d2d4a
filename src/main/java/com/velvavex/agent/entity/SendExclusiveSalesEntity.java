/*
 * Holds a list of LeaderSendEntity conditions and a compress flag.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

public class SendExclusiveSalesEntity implements Serializable  {


	private List<LeaderSendEntity> condition;
	private Boolean compress;

	public List<LeaderSendEntity> getCondition() {
		return condition;
	}

	/**
	 * Boxed Boolean that is null until set; unboxing that null into a boolean throws
	 * NullPointerException.
	 */
	public Boolean isCompress() {
		return compress;
	}

	public void setCompress(Boolean compress) {
		this.compress = compress;
	}

	public void setCondition(List<LeaderSendEntity> condition) {
		this.condition = condition;
	}
}
