package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Order card sent into the chat.
 */
public class OrderMsgEntity implements Serializable {
    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }
}
