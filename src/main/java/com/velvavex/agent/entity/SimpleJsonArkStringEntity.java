package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 新接口返回的通用结构, data 为字符串: code 为 "0000" 表示成功, msg 为提示信息.
 */
public class SimpleJsonArkStringEntity<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String msg;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
