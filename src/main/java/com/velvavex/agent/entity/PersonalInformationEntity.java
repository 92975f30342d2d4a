package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 一条消息: 标题, 提示, 时间, 类型和打开时用的参数.
 */
public class PersonalInformationEntity implements Serializable {

    private String title;
    private String alert;
    private String createTime;
    private String type;
    /** 打开时用的参数, 多个时以 ### 分隔 */
    private String params;

    public String getTitle() {
        return title;
    }

    public String getAlert() {
        return alert;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getType() {
        return type;
    }

    public String getParams() {
        return params;
    }
}
