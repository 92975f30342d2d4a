package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Chat state of a user with the customer service (1, 2, 3) and the names to show for the user.
 */
public class ChatUserStatusEntity implements Serializable {
    private int status;
    private String customerName;
    private String customerRealName;

    public int getStatus() {
        return status;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerRealName() {
        return customerRealName;
    }
}
