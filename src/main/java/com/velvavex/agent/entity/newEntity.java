/*
 * Holds an int code, several string ids, an int isToCustomer and a nested SessionBean, which has
 * its own ids, time strings, status and type. Values pass only through setters and getters, and
 * nothing is checked or derived. The int fields read 0 until set, so an unset code cannot be told
 * apart from a real 0, whereas the String fields read null.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class newEntity implements Serializable {

    private int       code;
    private String    customId;
    /**
     * isToCustomer is an int, not a boolean, so it can hold any value and readers compare it
     * numerically.
     */
    private int       isToCustomer;
    /**
     * Null until setSession is called, so getSession().getId() throws NullPointerException before
     * then.
     */
    private SessionBean session;
    private String    userId;
    private String    waitAccessCustomId;
    private String    waitAccessCustomName;

    public int getCode() {
        return code;
    }

    public String getCustomId() {
        return customId;
    }

    public int getIsToCustomer() {
        return isToCustomer;
    }

    public SessionBean getSession() {
        return session;
    }

    public String getUserId() {
        return userId;
    }

    public String getWaitAccessCustomId() {
        return waitAccessCustomId;
    }

    public String getWaitAccessCustomName() {
        return waitAccessCustomName;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setIsToCustomer(int isToCustomer) {
        this.isToCustomer = isToCustomer;
    }

    public void setSession(SessionBean session) {
        this.session = session;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWaitAccessCustomId(String waitAccessCustomId) {
        this.waitAccessCustomId = waitAccessCustomId;
    }

    public void setWaitAccessCustomName(String waitAccessCustomName) {
        this.waitAccessCustomName = waitAccessCustomName;
    }

    /**
     * A static nested class, created and serialized without an enclosing newEntity.
     */
    public static class SessionBean implements Serializable {

        /**
         * createTime and updateTime are plain Strings with no parsed or enforced format. If they
         * are compared as text, "9" sorts after "10".
         */
        private String createTime;
        private String customUserId;
        private String id;
        /**
         * status and type are ints that default to 0, the same value a real 0 would give.
         */
        private int    status;
        private int    type;
        private String updateTime;
        private String userUserId;

        public String getCreateTime() {
            return createTime;
        }

        public String getCustomUserId() {
            return customUserId;
        }

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUserUserId() {
            return userUserId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCustomUserId(String customUserId) {
            this.customUserId = customUserId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserUserId(String userUserId) {
            this.userUserId = userUserId;
        }
    }
}
