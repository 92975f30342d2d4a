/*
 * Holds a customer's flag, image URL and name as three strings, each null until set.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class CustomerEntity implements Serializable {


    private String flag;
    private String userImgUrl;
    /**
     * The snake_case field name gives the accessors getUser_name and setUser_name, so bean-style
     * mapping sees the property as user_name, not userName.
     */
    private String user_name;

    public String getFlag() {
        return flag;
    }

    public String getUserImgUrl() {
        return userImgUrl;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setUserImgUrl(String userImgUrl) {
        this.userImgUrl = userImgUrl;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
