package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 用户所属渠道: status 为 1 表示成功, channel 为空串表示没有渠道.
 */
public class GetChannelEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int status;
    private String message;
    private String channel;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getChannel() {
        return channel;
    }
}
