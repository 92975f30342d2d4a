package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 接口返回的通用结构: status 为 1 表示成功, message 为提示信息, result 或 list 为数据
 * (两者都按调用方给的类型 T 解析).
 */
public class SimpleJsonEntity<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private int status;
    private String message;
    private T result;
    private T list;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public T getList() {
        return list;
    }

    public void setList(T list) {
        this.list = list;
    }
}
