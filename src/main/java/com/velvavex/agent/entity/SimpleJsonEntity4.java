package com.velvavex.agent.entity;

/**
 * Reply whose result is a plain yes/no: status 1 is success, result the answer.
 */
public class SimpleJsonEntity4<T> {

    private int status;
    private String msg;
    private Boolean result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Boolean getResult() {
        return result;
    }
}
