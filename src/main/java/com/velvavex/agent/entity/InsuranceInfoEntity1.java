/*
 * Groups the parties of one policy: a single holder plus lists of beneficiaries and insured
 * persons. Each part is stored by reference and is null until its setter runs.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

public class InsuranceInfoEntity1 implements Serializable {
	/**
	 * A fixed serialVersionUID, so serialized copies stay readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = -64641532324677824L;

	private HolderEntity holder;
	private List<BeneficiaryEntity1> beneficiaries;
	private List<InsuredEntity> insureds;
	public List<BeneficiaryEntity1> getBeneficiaries() {
		return beneficiaries;
	}
	public HolderEntity getHolder() {
		return holder;
	}
	public List<InsuredEntity> getInsureds() {
		return insureds;
	}
	public void setBeneficiaries(List<BeneficiaryEntity1> beneficiaries) {
		this.beneficiaries = beneficiaries;
	}
	public void setHolder(HolderEntity holder) {
		this.holder = holder;
	}
	public void setInsureds(List<InsuredEntity> insureds) {
		this.insureds = insureds;
	}
}
