package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatUserConsultListEntity implements Serializable {

    private List<ChatUserConsultListProductEntity> appointmentProduct;
    private String name;
    private String payTime;
    private int regType;
    private String status;
    private List<ChatUserConsultListProductEntity> traInsureProduct;
    private int type;
    private int UMStatisticsResType;

    public List<ChatUserConsultListProductEntity> getAppointmentProduct() {
        return appointmentProduct;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayTime() {
        return payTime;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public String getStatus() {
        return status;
    }

    public List<ChatUserConsultListProductEntity> getTraInsureProduct() {
        return traInsureProduct;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUMStatisticsResType() {
        return UMStatisticsResType;
    }
}
