package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * An on-line staff member a chat can be transferred to.
 */
public class ChatOnLineCustomerEntity implements Serializable {

    private String id;
    private String user_name;

    public String getId() {
        return id;
    }

    public String getUser_name() {
        return user_name;
    }
}
