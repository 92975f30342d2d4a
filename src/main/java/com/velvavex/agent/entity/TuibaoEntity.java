package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Answer to a surrender request: status 1 = done, message from the server.
 */
public class TuibaoEntity implements Serializable {
    private Integer status;
    private String message;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
