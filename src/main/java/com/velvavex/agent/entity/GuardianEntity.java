package com.velvavex.agent.entity;

/**
 * 守护者信息
 */
public class GuardianEntity {

    private String userId;
    private boolean guardian;

    public String getUserId() {
        return userId;
    }

    public boolean isGuardian() {
        return guardian;
    }
}
