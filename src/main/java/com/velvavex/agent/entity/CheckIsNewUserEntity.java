/*
 * Holds three Integer flags from a user check: new-user status, registration status and gift
 * eligibility. Being boxed, each may be null, and unboxing a null one, such as by comparing it
 * with an int, throws NullPointerException.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class CheckIsNewUserEntity implements Serializable {
    private Integer canGetGift; //用户状态  1：可领取  2：不可领取   注：isNewUser==0，isReg==1，即为非新用户已注册，才可能（可领取或不可领取）
    private Integer isNewUser;  //用户状态  0：新用户    1:非新用户
    private Integer isReg;  //用户状态    0：非注册用户    1：已注册用户

    public Integer getCanGetGift() {
        return canGetGift;
    }

    public Integer getIsNewUser() {
        return isNewUser;
    }

    public Integer getIsReg() {
        return isReg;
    }

    public void setCanGetGift(Integer canGetGift) {
        this.canGetGift = canGetGift;
    }

    public void setIsNewUser(Integer isNewUser) {
        this.isNewUser = isNewUser;
    }

    public void setIsReg(Integer isReg) {
        this.isReg = isReg;
    }
}
