package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 国籍：代码和中文名
 */
public class NationalityListEntity implements Serializable {
    private String tkCode;
    private String nameZh;

    public String getTkCode() {
        return tkCode;
    }

    public void setTkCode(String tkCode) {
        this.tkCode = tkCode;
    }

    public String getNameZh() {
        return nameZh;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }
}
