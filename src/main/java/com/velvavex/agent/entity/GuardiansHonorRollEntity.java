package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 守护者荣誉榜的一行
 */
public class GuardiansHonorRollEntity implements Serializable {

    private int rank;
    private String userName;
    private String phone;
    private String count;
    private int isUser;

    public int getRank() {
        return rank;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getCount() {
        return count;
    }

    public int getIsUser() {
        return isUser;
    }
}
