package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 保单投保信息: 投保人, 被保人和受益人
 */
public class InsuranceInfoEntity implements Serializable {

    private HolderEntity holder;
    private List<InsuredEntity> insureds;
    private List<BeneficiaryEntity> beneficiaries;

    public HolderEntity getHolder() {
        return holder;
    }

    public List<InsuredEntity> getInsureds() {
        return insureds;
    }

    public List<BeneficiaryEntity> getBeneficiaries() {
        return beneficiaries;
    }
}
