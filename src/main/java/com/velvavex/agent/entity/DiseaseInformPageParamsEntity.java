/*
 * Carries the parameters for opening a page: a regId, a type, an edit flag, where the page was
 * opened from and whether it is a reg record.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class DiseaseInformPageParamsEntity implements Serializable {
    private String regId;
    private int type;
    /**
     * The setter stores any int, so values other than 0 and 1 are kept exactly as given.
     */
    private int canEdit = 1;//0：不可编辑 1：可编辑 默认1
    private int fromWhere;
    /**
     * The accessors are isRegRecord and setRegRecord, so bean-style tools see the property as
     * regRecord.
     */
    private boolean isRegRecord;

    public int getCanEdit() {
        return canEdit;
    }

    public int getFromWhere() {
        return fromWhere;
    }

    public String getRegId() {
        return regId;
    }

    public int getType() {
        return type;
    }

    public boolean isRegRecord() {
        return isRegRecord;
    }

    public void setCanEdit(int canEdit) {
        this.canEdit = canEdit;
    }

    public void setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public void setRegRecord(boolean regRecord) {
        isRegRecord = regRecord;
    }

    public void setType(int type) {
        this.type = type;
    }
}
