/*
 * Serves both as one product-analysis row and as a page of rows, because list holds more instances
 * of this same class. A wrapper instance uses totalRow and list, while a row uses id, company and
 * product names, type, score, review link and audio flag. Every member is a plain getter or
 * setter, and none is computed from another.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

public class InsuranceProductAnalysisListEntity implements Serializable {

	private String id;
	private String userCompanyName;
	private String userProductName;
	/**
	 * An int that defaults to 0 when unset. This class gives no meaning to the codes.
	 */
	private int type;
	private int totalRow;
	/**
	 * Each nested entry can carry its own list and totalRow, so nesting has no fixed depth. Those
	 * fields are simply left unset on plain rows.
	 */
	private List<InsuranceProductAnalysisListEntity> list;
	private int audioFlag;
	/**
	 * The score is text, so no numeric range is checked here.
	 */
	private String score;
	private String evaluateUrl;
	public int getAudioFlag() {
		return audioFlag;
	}
	public String getEvaluateUrl() {
		return evaluateUrl;
	}
	public String getId() {
		return id;
	}
	public List<InsuranceProductAnalysisListEntity> getList() {
		return list;
	}
	public String getScore() {
		return score;
	}
	public int getTotalRow() {
		return totalRow;
	}
	public int getType() {
		return type;
	}
	public String getUserCompanyName() {
		return userCompanyName;
	}
	public String getUserProductName() {
		return userProductName;
	}
	public void setAudioFlag(int audioFlag) {
		this.audioFlag = audioFlag;
	}
	public void setEvaluateUrl(String evaluateUrl) {
		this.evaluateUrl = evaluateUrl;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setList(List<InsuranceProductAnalysisListEntity> list) {
		this.list = list;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public void setTotalRow(int totalRow) {
		this.totalRow = totalRow;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUserCompanyName(String userCompanyName) {
		this.userCompanyName = userCompanyName;
	}
	public void setUserProductName(String userProductName) {
		this.userProductName = userProductName;
	}

}
