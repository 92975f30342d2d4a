package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfigurablePopupWindowEntity implements Serializable {

    private String actionURL;
    private int id;
    private String imgUrl;

    public String getActionURL() {
        return actionURL;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
