package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuideNurseApplyRespParamEntity implements Serializable {

    private String asOrderId;
    private String id;
    private boolean repeat;
    private boolean success;

    public String getAsOrderId() {
        return asOrderId;
    }

    public String getId() {
        return id;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public boolean isSuccess() {
        return success;
    }
}
