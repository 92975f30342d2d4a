/*
 * Holds three int switches for chat-list buttons, each stored and returned unchanged by its getter
 * and setter. Unlike most classes in this package it is not Serializable, so Java object
 * serialization cannot write it, even as a field of a serialized object.
 */
package com.velvavex.agent.entity;

/**
 * 聊天接口权限实体类
 */

public class CatIsHideEntity {
    /**
     * chatListTranBtn : 1
     * chatListWaitAccessBtn : 1
     * chatListWaitReplyAndRemindBtn : 1
     */
    private int chatListTranBtn;
    /**
     * Each switch reads 0 when it has never been set.
     */
    private int chatListWaitAccessBtn;
    private int chatListWaitReplyAndRemindBtn;

    public int getChatListTranBtn() {
        return chatListTranBtn;
    }

    public int getChatListWaitAccessBtn() {
        return chatListWaitAccessBtn;
    }

    public int getChatListWaitReplyAndRemindBtn() {
        return chatListWaitReplyAndRemindBtn;
    }

    public void setChatListTranBtn(int chatListTranBtn) {
        this.chatListTranBtn = chatListTranBtn;
    }

    public void setChatListWaitAccessBtn(int chatListWaitAccessBtn) {
        this.chatListWaitAccessBtn = chatListWaitAccessBtn;
    }

    public void setChatListWaitReplyAndRemindBtn(int chatListWaitReplyAndRemindBtn) {
        this.chatListWaitReplyAndRemindBtn = chatListWaitReplyAndRemindBtn;
    }
}
