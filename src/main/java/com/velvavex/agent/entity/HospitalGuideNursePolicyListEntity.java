package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 导诊护士可申请服务的保单, 也是按保单取回的申请信息; selected 是列表中的选中状态.
 */
public class HospitalGuideNursePolicyListEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String policyId;
    private String policyNum;
    private String productName;
    private String holderName;
    private String insuredName;
    private String holderPhone;
    private String contactPhone;
    private String contactAddress;
    private String applyDescribe;
    private boolean selected;

    public String getPolicyId() {
        return policyId;
    }

    public String getPolicyNum() {
        return policyNum;
    }

    public String getProductName() {
        return productName;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getInsuredName() {
        return insuredName;
    }

    public String getHolderPhone() {
        return holderPhone;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getApplyDescribe() {
        return applyDescribe;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
