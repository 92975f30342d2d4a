package com.velvavex.agent.entity;

public class RecommendRoleEntity {

    private int id;
    private String relation;

    public int getId() {
        return id;
    }

    public String getRelation() {
        return relation;
    }
}
