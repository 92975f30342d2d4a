package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Answer to a surrender request: status "0" = done, "1" = refused with the server's message.
 */
public class TuibaoEntity implements Serializable {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
