package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * A button of a bot message: the label shown and the payload sent back when it is tapped.
 */
public class BiangengEntity implements Serializable {
    private String title;
    private String payload;
    private String type;

    public String getTitle() {
        return title;
    }

    public String getPayload() {
        return payload;
    }

    public String getType() {
        return type;
    }
}
