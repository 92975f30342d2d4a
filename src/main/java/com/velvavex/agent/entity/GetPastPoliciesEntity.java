package com.velvavex.agent.entity;

import java.util.List;
import java.io.Serializable;

/**
 * 一个家庭成员的历史保单图片：成员、与投保人的关系和保单列表（items）
 */
public class GetPastPoliciesEntity implements Serializable {

    private String memberId;
    private String relationship;
    private int relationshipType;
    private List<ItemEntity> items;

    public String getMemberId() {
        return memberId;
    }

    public String getRelationship() {
        return relationship;
    }

    public int getRelationshipType() {
        return relationshipType;
    }

    public List<ItemEntity> getItems() {
        return items;
    }
}
