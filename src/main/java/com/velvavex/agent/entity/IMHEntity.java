package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Query of the IM history: session, account, paging time stamp, page size and direction.
 */
public class IMHEntity implements Serializable {

    private String tid;
    private String accId;
    private long timestamp;
    private int size;
    private Boolean up;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public Boolean getUp() {
        return up;
    }

    public void setUp(Boolean up) {
        this.up = up;
    }
}
