/*
 * Groups coupons into an available list and an invalid list, plus a count of those about to
 * expire. Each value is stored and returned by reference through plain accessors.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 代金券实体类
 */

public class CardVoucherListEntity implements Serializable {


    /**
     * Fixed explicitly, so adding fields does not by itself change the stream identity checked
     * when serialized instances are read back.
     */
    private static final long serialVersionUID = 8518948025773884140L;
    private List<CardVoucherEntity> availableList;
    private List<CardVoucherEntity> invalidList;
    /**
     * Stored separately from the lists, so it is not recomputed when they change.
     */
    private int willExpireCount;

    public List<CardVoucherEntity> getAvailableList() {
        return availableList;
    }

    public List<CardVoucherEntity> getInvalidList() {
        return invalidList;
    }

    public int getWillExpireCount() {
        return willExpireCount;
    }

    public void setAvailableList(List<CardVoucherEntity> availableList) {
        this.availableList = availableList;
    }

    public void setInvalidList(List<CardVoucherEntity> invalidList) {
        this.invalidList = invalidList;
    }

    public void setWillExpireCount(int willExpireCount) {
        this.willExpireCount = willExpireCount;
    }

}
