package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Response envelope whose payload comes in "list": status 1 means success, msg carries the
 * server's message.
 */
public class SimpleJsonEntity2<T> implements Serializable {

    private int status;
    private String msg;
    private T list;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getList() {
        return list;
    }

    public void setList(T list) {
        this.list = list;
    }
}
