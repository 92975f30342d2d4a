package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * File attached to an insurance-event letter message.
 */
public class LetterEntity implements Serializable {
    private String name;
    private String url;
    private String path;
    private String ext;
    private long size;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getExt() {
        return ext;
    }

    public long getSize() {
        return size;
    }
}
