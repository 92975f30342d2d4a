package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 问答分类
 */
public class QuestionAndAnswerTypeEntity implements Serializable {

    private int type;
    private String typeName;

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }
}
