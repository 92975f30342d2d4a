package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 配置问卷: questions 是问卷内容的 JSON (交给 DynamicFormView), description 是填写说明。
 * TYPE_* 是请求问卷时的用途: 购买、激活、理赔申请。
 */
public class QuestionEntity implements Serializable {

    public static final int TYPE_BUY = 1;
    public static final int TYPE_ACTIVATION = 2;
    public static final int TYPE_APPLICATION = 3;

    private String questions;
    private String description;

    public String getQuestions() {
        return questions;
    }

    public String getDescription() {
        return description;
    }
}
