/*
 * Serializable holder pairing an int entrance type code with a product name. It declares no
 * serialVersionUID, so adding or removing fields changes the one Java computes.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class EntranceArkEntity implements Serializable {

    private int userEntranceType;
    private String entranceProductName;

    public String getEntranceProductName() {
        return entranceProductName;
    }

    public int getUserEntranceType() {
        return userEntranceType;
    }

    public void setEntranceProductName(String entranceProductName) {
        this.entranceProductName = entranceProductName;
    }

    public void setUserEntranceType(int userEntranceType) {
        this.userEntranceType = userEntranceType;
    }
}
