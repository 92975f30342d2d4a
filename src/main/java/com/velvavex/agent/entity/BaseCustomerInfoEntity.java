/*
 * Carries one customer's base profile as thirteen private fields, each with a plain getter and
 * setter that neither validates nor converts, so values pass through exactly as assigned. The
 * numeric codes cateId, classId, payType and type default to 0 when never set, and every String
 * field defaults to null. The class is Serializable without an explicit serialVersionUID, so the
 * runtime derives one from its members. Adding, removing or retyping a field therefore makes
 * instances serialized earlier unreadable.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 创建客户的childList的下面的baseCustomerInfo对象
 */

public class BaseCustomerInfoEntity implements Serializable {
    // 营销客户名称
    private String allocationName;
    // 所属专题id
    private int cateId;
    // 渠道名称
    private String channelName;
    // 营销客户分类
    private int classId;
    // 营销客户编号
    private String mktUserId;
    // 支付平台
    private int payType;
    // 专题名称
    private String specialName;
    // 营销客户属性
    private int type;
    // 会员电话
    private String userPhone;
    // 会员编号
    private String usrUserId;
    // 微信渠道code
    private String wxChannel;
    // 微信昵称
    private String wxNickName;
    // 唯一标识
    private String wxUnionId;

    public String getAllocationName() {
        return allocationName;
    }

    public int getCateId() {
        return cateId;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getClassId() {
        return classId;
    }

    public String getMktUserId() {
        return mktUserId;
    }

    public int getPayType() {
        return payType;
    }

    public String getSpecialName() {
        return specialName;
    }

    /**
     * Returns the raw int code as stored. The class holds no table of its meanings, and 0 cannot
     * be told apart from a value that was never set.
     */
    public int getType() {
        return type;
    }

    public String getUserPhone() {
        return userPhone;
    }

    /**
     * usrUserId and mktUserId are separate fields with separate accessors, so setting one never
     * fills the other.
     */
    public String getUsrUserId() {
        return usrUserId;
    }

    public String getWxChannel() {
        return wxChannel;
    }

    public String getWxNickName() {
        return wxNickName;
    }

    public String getWxUnionId() {
        return wxUnionId;
    }

    public void setAllocationName(String allocationName) {
        this.allocationName = allocationName;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setMktUserId(String mktUserId) {
        this.mktUserId = mktUserId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUsrUserId(String usrUserId) {
        this.usrUserId = usrUserId;
    }

    public void setWxChannel(String wxChannel) {
        this.wxChannel = wxChannel;
    }

    public void setWxNickName(String wxNickName) {
        this.wxNickName = wxNickName;
    }

    public void setWxUnionId(String wxUnionId) {
        this.wxUnionId = wxUnionId;
    }
}
