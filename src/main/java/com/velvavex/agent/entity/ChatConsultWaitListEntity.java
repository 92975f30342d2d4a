/*
 * Bundles today's session list and a waiting list with a waiting count and a contact id. All of
 * them pass through plain accessors unchanged.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 第一个界面实体类
 */
public class ChatConsultWaitListEntity implements Serializable {


    private int forSysUserNum; //对接人id
    /**
     * Stored apart from waitList, so it can differ from waitList.size(), and callers should not
     * assume the two agree.
     */
    private int waitCount; //集合个数
    private List<ChatConsultListEntity> list;//今日会话列表
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<ChatConsultListEntity> waitList;//等待列表

    public int getForSysUserNum() {
        return forSysUserNum;
    }

    public List<ChatConsultListEntity> getList() {
        return list;
    }

    public int getWaitCount() {
        return waitCount;
    }

    public List<ChatConsultListEntity> getWaitList() {
        return waitList;
    }

    public void setForSysUserNum(int forSysUserNum) {
        this.forSysUserNum = forSysUserNum;
    }

    public void setList(List<ChatConsultListEntity> list) {
        this.list = list;
    }

    public void setWaitCount(int waitCount) {
        this.waitCount = waitCount;
    }

    public void setWaitList(List<ChatConsultListEntity> waitList) {
        this.waitList = waitList;
    }
}
