package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 按关键词搜到的保险公司
 */
public class CompanyPopSearchEntity implements Serializable {

    private int companyId;
    private String companyName;

    public int getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }
}
