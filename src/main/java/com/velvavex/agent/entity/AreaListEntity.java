package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 地区（省/市/区县）：编码和名称
 */
public class AreaListEntity implements Serializable {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
