package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 推送消息的 extra 内容: 标题, 提示, 类型和参数
 */
public class PushParamsEntity implements Serializable {

    private String title;
    private String alert;
    private String type;
    private String params;

    public String getTitle() {
        return title;
    }

    public String getAlert() {
        return alert;
    }

    public String getType() {
        return type;
    }

    public String getParams() {
        return params;
    }
}
