package com.velvavex.agent.entity;

/**
 * 友盟推送消息体, 应用的参数在 extra 中
 */
public class UmengPushParamsEntity {

    private PushParamsEntity extra;

    public PushParamsEntity getExtra() {
        return extra;
    }
}
