package com.velvavex.agent.entity;

public class PreliminaryUnderwritingRoleEntity {

    private int roleId;
    private String roleText;

    public PreliminaryUnderwritingRoleEntity(int roleId, String roleText) {
        this.roleId = roleId;
        this.roleText = roleText;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getRoleText() {
        return roleText;
    }
}
