package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 常用被保人：姓名、手机号、性别（"1" 男）和与本人的关系编码
 */
public class PolicyAddPersonInfoEntity implements Serializable {

    private String name;
    private String phone;
    private String gender;
    private Integer relationship;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getGender() {
        return gender;
    }

    public Integer getRelationship() {
        return relationship;
    }
}
