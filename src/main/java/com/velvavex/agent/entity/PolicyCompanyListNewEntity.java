package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 保险公司（新接口）：编码和简称
 */
public class PolicyCompanyListNewEntity implements Serializable {

    private String code;
    private String shortName;

    public String getCode() {
        return code;
    }

    public String getShortName() {
        return shortName;
    }
}
