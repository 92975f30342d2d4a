package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 新接口返回的通用结构, data 为列表或对象: code 为 "0000" 表示成功, msg 为提示信息, data 按调用方给的类型 T 解析.
 */
public class SimpleJsonArkLEntity<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
