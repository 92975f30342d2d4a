/*
 * Bundles three option lists (area, bank info and nationality) behind accessors that hand out and
 * replace the list references unchanged.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

public class OptionsListEntity implements Serializable {

    /**
     * All three lists start as null rather than empty, so callers must check before iterating.
     */
    private List<AreaListEntity> areaList;
    private List<BankInfoListListEntity> bankInfoList;
    private List<NationalityListEntity> nationalityList;

    public List<AreaListEntity> getAreaList() {
        return areaList;
    }

    public List<BankInfoListListEntity> getBankInfoList() {
        return bankInfoList;
    }

    public List<NationalityListEntity> getNationalityList() {
        return nationalityList;
    }

    /**
     * Stores the caller's list without copying.
     */
    public void setAreaList(List<AreaListEntity> areaList) {
        this.areaList = areaList;
    }

    public void setBankInfoList(List<BankInfoListListEntity> bankInfoList) {
        this.bankInfoList = bankInfoList;
    }

    public void setNationalityList(List<NationalityListEntity> nationalityList) {
        this.nationalityList = nationalityList;
    }
}
