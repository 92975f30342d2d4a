/*
 * Collects the parameters for confirming a disease consultation: the disease, the insurance types
 * already serialised as a JSON string, the other diseases joined into one string, a role id, extra
 * notes, and a list of uploaded report files.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

public class RegistrationDiseaseConfirmParamsEntity implements Serializable {

	private String disease;// 疾病
	private String insTypeJson;// 险种类型JSON
	private String otherDiseases;// 其他疾病拼接字符,字符串
	private int roleId; // 角色ID
	private String supplementaryInstruction;// 补充描述
	/**
	 * The field is null until set.
	 */
	private List<UploadFileEntity> urlList;// 报告和其他

	public String getDisease() {
		return disease;
	}

	public String getInsTypeJson() {
		return insTypeJson;
	}

	public String getOtherDiseases() {
		return otherDiseases;
	}

	public int getRoleId() {
		return roleId;
	}

	public String getSupplementaryInstruction() {
		return supplementaryInstruction;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from it changes this object.
	 */
	public List<UploadFileEntity> getUrlList() {
		return urlList;
	}

	public void setDisease(String disease) {
		this.disease = disease;
	}

	public void setInsTypeJson(String insTypeJson) {
		this.insTypeJson = insTypeJson;
	}

	public void setOtherDiseases(String otherDiseases) {
		this.otherDiseases = otherDiseases;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public void setSupplementaryInstruction(String supplementaryInstruction) {
		this.supplementaryInstruction = supplementaryInstruction;
	}

	public void setUrlList(List<UploadFileEntity> urlList) {
		this.urlList = urlList;
	}
}
