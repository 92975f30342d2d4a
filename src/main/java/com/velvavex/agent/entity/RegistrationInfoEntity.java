/*
 * Describes a registration or service offer: a level code from the LEVEL_* constants with its
 * display string, a type code from the TYPE_* constants, a price and an added fee, and a
 * policy-comparison count and price.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class RegistrationInfoEntity implements Serializable{

	public static final int LEVEL_ORDINARY = 1;//普通专家
	public static final int LEVEL_EXPERTS = 2;//明星专家
	public static final int LEVEL_SPECIAL = 3;//特聘专家
	/**
	 * The level codes skip 4 (1, 2, 3, 5, 6), so a level cannot be used as an index into a dense
	 * 1..n table.
	 */
	public static final int LEVEL_EXCLUSIVE = 5;//专属专家
	public static final int LEVEL_EXPERIENCE = 6;//体验版

	public static final int TYPE_0 = 0;//代表普通
	public static final int TYPE_VIP = 1;//代表vip
	public static final int TYPE_CONTRASTIVE_ANALYSIS_1 = 2;//保单分析1级：对比分析
	public static final int TYPE_CONTRASTIVE_ANALYSIS_2 = 3;//保单分析2级：对比分析
	public static final int TYPE_PRELIMINARY_UNDERWRITING = 4;//初步核保服务

	public static final int TYPE_MISLEADING_SALES_RIGHTS = 5;//误导销售维权

	/**
	 * 咨询合同/理赔纠纷
	 */
	public static final int TYPE_CONSULTING_CONTRACT_OR_CLAIMS_DISPUTE = 6;

	/**
	 * 保险纠纷诉讼服务
	 */
	public static final int TYPE_INSURANCE_DISPUTES_LITIGATION_SERVICES = 7;

	/**
	 * addPrice and price are floats while policyAnalPrice is an int; mixing them in arithmetic
	 * promotes to float, for example 99.5f + 10 = 109.5f.
	 */
	private float addPrice;//加号费
	private int level;
	private String levelStr;
	private int policyAnalNum;//对比保单数量
	private int policyAnalPrice;//保单对比价格
	private float price;
	/**
	 * Holds one of the TYPE_* codes, 0 through 7; an unset value is 0, which equals TYPE_0.
	 */
	private int type;

	public float getAddPrice() {
		return addPrice;
	}

	public int getLevel() {
		return level;
	}

	public String getLevelStr() {
		return levelStr;
	}

	public int getPolicyAnalNum() {
		return policyAnalNum;
	}

	public int getPolicyAnalPrice() {
		return policyAnalPrice;
	}

	public float getPrice() {
		return price;
	}

	public int getType() {
		return type;
	}

	public void setAddPrice(float addPrice) {
		this.addPrice = addPrice;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLevelStr(String levelStr) {
		this.levelStr = levelStr;
	}

	public void setPolicyAnalNum(int policyAnalNum) {
		this.policyAnalNum = policyAnalNum;
	}

	public void setPolicyAnalPrice(int policyAnalPrice) {
		this.policyAnalPrice = policyAnalPrice;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setType(int type) {
		this.type = type;
	}
}
