/*
 * Describes a vehicle on a policy: car insurance type, license plate, vehicle type, years used and
 * model. Two methods turn codes into Chinese labels. getTypeCn reads the stored vehicle type.
 * getCarInsTypeCn takes the insurance-type code as an argument instead of reading the String
 * field.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class SubmitPicturePolicyInfoCarMsgEntity implements Serializable {
    /**
     * 车险种类 1=交通强制险 2=车辆损失险 3=第三者责任险 4=全车盗抢险 5=玻璃单独破碎险 6=自燃损失险 7=车上人员责任险（驾驶员） 8=车上人员责任险（乘客）
     * 9=不计免赔险 10=车辆涉水险 11=车身划痕险
     */
    private String carInsType;
    /**
     * 车牌号
     */
    private String licensePlates;
    /**
     * 车辆类型 1=大型汽车 2=小型汽车 3=其它
     */
    private int type;
    /**
     * 已使用年限
     */
    private String usedYear;
    /**
     * 车型
     */
    private String vehicleModel;

    public String getCarInsType() {
        return carInsType;
    }

    /**
     * Maps an insurance-type code from 1 to 11 to its label from the carInsType field comment; for
     * example, 7 gives 车上人员责任险（驾驶员）. The int parameter hides the String field of the same name, so
     * callers must convert the stored value themselves. Codes outside 1 to 11 return an empty
     * string.
     */
    public String getCarInsTypeCn(int carInsType) {
        String cn = "";
        switch (carInsType) {
            case 1:
                cn = "交通强制险";
                break;
            case 2:
                cn = "车辆损失险 ";
                break;
            case 3:
                cn = "第三者责任险 ";
                break;
            case 4:
                cn = "全车盗抢险";
                break;
            case 5:
                cn = "玻璃单独破碎险";
                break;
            case 6:
                cn = "自燃损失险";
                break;
            case 7:
                cn = "车上人员责任险（驾驶员）";
                break;
            case 8:
                cn = "车上人员责任险（乘客）";
                break;
            case 9:
                cn = "不计免赔险 ";
                break;
            case 10:
                cn = "车辆涉水险";
                break;
            case 11:
                cn = "车身划痕险";
                break;
        }
        return cn;
    }

    public String getLicensePlates() {
        return licensePlates;
    }

    public int getType() {
        return type;
    }

    /**
     * Reads this.type: 1, 2 and 3 map to their labels, and any other value returns an empty
     * string. That includes the default 0 of an unset field. For example, type 2 gives 小型汽车.
     */
    public String getTypeCn() {
        String typeCn = "";
        switch (this.type){
            case 1:
                typeCn = "大型汽车";
                break;
            case 2:
                typeCn = "小型汽车";
                break;
            case 3:
                typeCn = "其它";
                break;
        }
        return typeCn;
    }

    public String getUsedYear() {
        return usedYear;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setCarInsType(String carInsType) {
        this.carInsType = carInsType;
    }

    public void setLicensePlates(String licensePlates) {
        this.licensePlates = licensePlates;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsedYear(String usedYear) {
        this.usedYear = usedYear;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }
}
