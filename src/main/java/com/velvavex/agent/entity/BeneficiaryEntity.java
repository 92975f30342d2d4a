package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 受益人. benefit 为收益比例 (百分数, 不带 %)
 */
public class BeneficiaryEntity implements Serializable {

    private String name;
    private String relationshipStr;
    private String identityCard;
    private String benefit;

    public String getName() {
        return name;
    }

    public String getRelationshipStr() {
        return relationshipStr;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getBenefit() {
        return benefit;
    }
}
