package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 受益人：姓名、性别、出生日期、证件、受益顺位（priority）和受益比例（ratio，百分数）
 */
public class BenefitsEntity implements Serializable {

    private String name;
    private String sex;
    private String birthday;
    private Integer certTypeCode;
    private String certTypeName;
    private String certNum;
    private Integer priority;
    private Integer ratio;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCertTypeCode(Integer certTypeCode) {
        this.certTypeCode = certTypeCode;
    }

    public String getCertTypeName() {
        return certTypeName;
    }

    public void setCertTypeName(String certTypeName) {
        this.certTypeName = certTypeName;
    }

    public String getCertNum() {
        return certNum;
    }

    public void setCertNum(String certNum) {
        this.certNum = certNum;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Integer getRatio() {
        return ratio;
    }

    public void setRatio(Integer ratio) {
        this.ratio = ratio;
    }
}
