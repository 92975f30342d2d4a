package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MatchProductEntity implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
