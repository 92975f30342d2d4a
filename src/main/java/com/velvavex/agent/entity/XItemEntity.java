package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XItemEntity implements Serializable {

    private String canEmpty;
    private String inputLimit;
    private String msg;
    private String option;
    private String picNum;
    private String title;
    private String type;

    public String getCanEmpty() {
        return canEmpty;
    }

    public void setCanEmpty(String canEmpty) {
        this.canEmpty = canEmpty;
    }

    public String getInputLimit() {
        return inputLimit;
    }

    public void setInputLimit(String inputLimit) {
        this.inputLimit = inputLimit;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getPicNum() {
        return picNum;
    }

    public void setPicNum(String picNum) {
        this.picNum = picNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
