package com.velvavex.agent.entity;

import java.util.List;

/**
 * 保单管理中的家庭成员列表.
 */
public class MembersEntity {
    private List<MembersBean> members;

    public List<MembersBean> getMembers() {
        return members;
    }

    /** 一位成员 */
    public static class MembersBean {
        private String memberId;
        private String name;

        public String getMemberId() {
            return memberId;
        }

        public String getName() {
            return name;
        }
    }
}
