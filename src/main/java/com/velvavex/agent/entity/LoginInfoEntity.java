package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 登录用户的信息. 登录后整体存入 LoginCache; Flutter 端保存的用户信息 (utils.LoginCache) 以 usrUserId 为用户 id.
 */
public class LoginInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userId;
    private String usrUserId;
    private String token;
    private String phone;
    private String password;
    private int role;
    private String name;
    private String nickname;
    private String nickName;
    private String imgUrl;
    private String email;
    private String identCardNo;
    private String inviteCode;
    private String coopCode;
    private boolean freshUser;
    private boolean needUpdatePassWord;
    private int isBound;
    private String mktUserId;
    private String mktNickname;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsrUserId() {
        return usrUserId;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdentCardNo() {
        return identCardNo;
    }

    public void setIdentCardNo(String identCardNo) {
        this.identCardNo = identCardNo;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setCoopCode(String coopCode) {
        this.coopCode = coopCode;
    }

    public boolean isFreshUser() {
        return freshUser;
    }

    public boolean isNeedUpdatePassWord() {
        return needUpdatePassWord;
    }

    public int getIsBound() {
        return isBound;
    }

    public String getMktUserId() {
        return mktUserId;
    }

    public String getMktNickname() {
        return mktNickname;
    }
}
