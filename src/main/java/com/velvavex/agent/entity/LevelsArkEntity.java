package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * A service level (plan) of the adviser; its id is the planId of the appointment query.
 */
public class LevelsArkEntity implements Serializable {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
