/*
 * Groups online contacts into seven role lists, each a List of ChatOnLineCustomerEntity held by
 * reference. Getters return the stored list itself, so edits made through a returned list change
 * this object. Every list is null until assigned. The role lists are independent, and nothing here
 * stops the same contact from appearing in several of them.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 在线客户实体类
 */

public class ChatOnLineCustomerListEntity implements Serializable {

    // 顾问
    private List<ChatOnLineCustomerEntity> adviser;
    // 保保服务中心
    private List<ChatOnLineCustomerEntity> careCenter;
    // 健康顾问
    private List<ChatOnLineCustomerEntity> doctor;
    // 在线管家
    private List<ChatOnLineCustomerEntity> guide;
    // 理赔专员
    private List<ChatOnLineCustomerEntity> nurse;
    // 销售专员
    private List<ChatOnLineCustomerEntity> sales;
    // 微信管家
    private List<ChatOnLineCustomerEntity> wechat;

    /**
     * Each of these getters may return null, so callers must null-check before iterating any role.
     */
    public List<ChatOnLineCustomerEntity> getAdviser() {
        return adviser;
    }

    public List<ChatOnLineCustomerEntity> getCareCenter() {
        return careCenter;
    }

    public List<ChatOnLineCustomerEntity> getDoctor() {
        return doctor;
    }

    public List<ChatOnLineCustomerEntity> getGuide() {
        return guide;
    }

    public List<ChatOnLineCustomerEntity> getNurse() {
        return nurse;
    }

    public List<ChatOnLineCustomerEntity> getSales() {
        return sales;
    }

    public List<ChatOnLineCustomerEntity> getWechat() {
        return wechat;
    }

    /**
     * Setters keep the caller's list rather than a copy, so later changes to that list show up
     * here.
     */
    public void setAdviser(List<ChatOnLineCustomerEntity> adviser) {
        this.adviser = adviser;
    }

    public void setCareCenter(List<ChatOnLineCustomerEntity> careCenter) {
        this.careCenter = careCenter;
    }

    public void setDoctor(List<ChatOnLineCustomerEntity> doctor) {
        this.doctor = doctor;
    }

    public void setGuide(List<ChatOnLineCustomerEntity> guide) {
        this.guide = guide;
    }

    public void setNurse(List<ChatOnLineCustomerEntity> nurse) {
        this.nurse = nurse;
    }

    public void setSales(List<ChatOnLineCustomerEntity> sales) {
        this.sales = sales;
    }
}
