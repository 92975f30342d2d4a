package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 产品的投保年龄范围 (男 M, 女 F, 如 "0..60"), 类型 (A 按保额, P 按保费), 说明和附加险因子
 */
public class PrdAgeScope implements Serializable {

    private String m;
    private String f;
    private String type;
    private String remark;
    private java.util.List<ExtraInsuranceFactor> extraInsuranceFactor;

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getF() {
        return f;
    }

    public void setF(String f) {
        this.f = f;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public java.util.List<ExtraInsuranceFactor> getExtraInsuranceFactor() {
        return extraInsuranceFactor;
    }

    public void setExtraInsuranceFactor(java.util.List<ExtraInsuranceFactor> extraInsuranceFactor) {
        this.extraInsuranceFactor = extraInsuranceFactor;
    }
}
