package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 证件是否已被其他成员占用的查询参数
 */
public class ExistEntity implements Serializable {
    private String certNum;
    private Integer certTypeCode;
    private String name;
    private String uuid;

    public String getCertNum() {
        return certNum;
    }

    public void setCertNum(String certNum) {
        this.certNum = certNum;
    }

    public Integer getCertTypeCode() {
        return certTypeCode;
    }

    public void setCertTypeCode(Integer certTypeCode) {
        this.certTypeCode = certTypeCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
