package com.velvavex.agent.entity;

/**
 * 服务投诉的提交结果: sucess 为 "1" 表示成功, 否则 msg 为提示信息.
 */
public class ComplaintEntity {
    private String sucess;
    private String msg;

    public String getSucess() {
        return sucess;
    }

    public String getMsg() {
        return msg;
    }
}
