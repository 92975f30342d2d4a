package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 新接口返回的通用结构, data 为整数: code 为 "0000" 表示成功, msg 为提示信息.
 */
public class SimpleJsonArkNEntity<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String msg;
    private Integer data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getData() {
        return data;
    }

    public void setData(Integer data) {
        this.data = data;
    }
}
