package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarPolicyEntity implements Serializable {

    private int deletable;
    private String engineNo;
    private String id;
    private String licensePlates;
    private String policyNum;
    private String typeStrl;
    private String usedYear;
    private String VIN;
    private String vehicleModel;

    public int getDeletable() {
        return deletable;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLicensePlates() {
        return licensePlates;
    }

    public String getPolicyNum() {
        return policyNum;
    }

    public String getTypeStrl() {
        return typeStrl;
    }

    public String getUsedYear() {
        return usedYear;
    }

    public String getVIN() {
        return VIN;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }
}
