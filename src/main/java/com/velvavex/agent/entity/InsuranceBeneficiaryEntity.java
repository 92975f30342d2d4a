/*
 * Holds one beneficiary of a policy: id, name, rank order, relation to the insured person and
 * share. The sample in the class comment shows the expected shape of the values.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class InsuranceBeneficiaryEntity implements Serializable {
	private static final long serialVersionUID = -8501480205120329535L;
	/*
	 * beneficiaryId:188, beneficiaryName: "张三", order: 1, insuredRel: "配偶" share:
	 * 50%
	 */

	private String beneficiaryId;
	private String beneficiaryName;
	/**
	 * An int that defaults to 0 when unset. Nothing here checks that the orders of several
	 * beneficiaries are unique or in sequence.
	 */
	private int order;
	private String insuredRel;
	/**
	 * The share is text, as in "50%", so no parsing is done and nothing checks that the shares add
	 * up to 100%.
	 */
	private String share;
	
	public String getBeneficiaryId() {
		return beneficiaryId;
	}
	public String getBeneficiaryName() {
		return beneficiaryName;
	}
	public String getInsuredRel() {
		return insuredRel;
	}
	public int getOrder() {
		return order;
	}
	public String getShare() {
		return share;
	}
	public void setBeneficiaryId(String beneficiaryId) {
		this.beneficiaryId = beneficiaryId;
	}
	public void setBeneficiaryName(String beneficiaryName) {
		this.beneficiaryName = beneficiaryName;
	}
	public void setInsuredRel(String insuredRel) {
		this.insuredRel = insuredRel;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public void setShare(String share) {
		this.share = share;
	}

	
}
