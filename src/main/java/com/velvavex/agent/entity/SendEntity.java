package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * A new assistant conversation: its id and the assistant's extra info (avatar).
 */
public class SendEntity implements Serializable {

    private String conversation_id;
    private ExtInfoBean ext_info;

    public String getConversation_id() {
        return conversation_id;
    }

    public ExtInfoBean getExt_info() {
        return ext_info;
    }

    public static class ExtInfoBean implements Serializable {

        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
