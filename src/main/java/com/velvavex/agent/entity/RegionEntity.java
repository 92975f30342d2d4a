package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 区县：编码和名称
 */
public class RegionEntity implements Serializable {
    private String code;
    private String codeName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }
}
