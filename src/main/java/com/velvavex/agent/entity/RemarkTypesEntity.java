package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * A service-remark type, and the remark added with it ({@code typeId} and {@code content} are
 * sent). {@code check} is list state: the tag is selected.
 */
public class RemarkTypesEntity implements Serializable {

    private Integer typeId;
    private String typeName;
    private String content;
    private boolean check;

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
