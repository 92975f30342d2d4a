package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarouselEntity implements Serializable {

    private String coverUrlOfRole;
    private String id;
    private String params;
    private int type;

    public String getCoverUrlOfRole() {
        return coverUrlOfRole;
    }

    public String getId() {
        return id;
    }

    public String getParams() {
        return params;
    }

    public int getType() {
        return type;
    }
}
