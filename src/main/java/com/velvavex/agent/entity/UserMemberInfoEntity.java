package com.velvavex.agent.entity;

/**
 * 会员信息. returnResult.levelCode 为会员等级 (v0000 到 v0005).
 */
public class UserMemberInfoEntity {

    private ReturnResultBean returnResult;

    public ReturnResultBean getReturnResult() {
        return returnResult;
    }

    public static class ReturnResultBean {
        private String levelCode;

        public String getLevelCode() {
            return levelCode;
        }
    }
}
