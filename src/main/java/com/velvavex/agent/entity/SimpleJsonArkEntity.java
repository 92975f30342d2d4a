package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 新接口返回的通用结构: code 为 "0000" 表示成功, msg 为提示信息, data 或 list 为数据
 * (两者都按调用方给的类型 T 解析).
 */
public class SimpleJsonArkEntity<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String msg;
    private T data;
    private T list;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getList() {
        return list;
    }

    public void setList(T list) {
        this.list = list;
    }
}
