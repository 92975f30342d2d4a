/*
 * Holds a user's real-name verification details (ID card number, document image URL and name)
 * together with the status codes for verification progress, plus a static helper that maps a
 * status code to a prompt string.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 实名信息实体类
 */
public class RealNameEntity implements Serializable {

    private static final long serialVersionUID = 8540289344755555756L;

    /**
     * 资料待完善
     */
    public static final String STATUS_NO_REAL_NAME = "0";
    /**
     * 审核中
     */
    public static final String STATUS_CHECKING = "1";
    /**
     * 实名成功
     */
    public static final String STATUS_SUCCESS = "2";
    /**
     * 实名失败
     */
    public static final String STATUS_FAILURE = "3";

    /**
     * 获取实名状态信息
     */
    public static String getShowMessage(String realNameStatus) {
        // Only the checking and failure codes produce text. STATUS_NO_REAL_NAME, STATUS_SUCCESS
        // and any unrecognised code all return an empty string. realNameStatus must be non-null,
        // because equals is called on it.
        String message = "";
        if (realNameStatus.equals(STATUS_NO_REAL_NAME)) {
            //无实名
        } else if (realNameStatus.equals(STATUS_CHECKING)) {
            message = "实名认证审核中";
        } else if (realNameStatus.equals(STATUS_FAILURE)) {
            message = "实名认证失败";
        }
        return message;
    }

    private String idCardNo;//身份证号
    private String imgUrl;//证件图片
    private String name;//姓名

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
