package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * One registration (hospital appointment) record of a chat user.
 */
public class ChatRegistrationRecordEntity implements Serializable {

    private String cnName; // 挂号类型
    private String name; // 专家
    private String createTime;
    private String processStatus;

    public String getCnName() {
        return cnName;
    }

    public String getName() {
        return name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getProcessStatus() {
        return processStatus;
    }
}
