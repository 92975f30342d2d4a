package com.velvavex.agent.entity;

import java.util.List;
import java.io.Serializable;

/**
 * The car insurance types the user can pick.
 */
public class CarTypeEntity implements Serializable {
    private List<CarType> carInsTypeList;

    public List<CarType> getCarInsTypeList() {
        return carInsTypeList;
    }
}
