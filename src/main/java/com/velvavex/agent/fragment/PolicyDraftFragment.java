package com.velvavex.agent.fragment;

import com.velvavex.agent.entity.InsurancePolicyEntity;
import com.velvavex.agent.entity.SecondaryInsuranceEntity;

/**
 * A recognised policy (every status but 1 to 4): the policy as it was read from the upload, with
 * its main cover and the secondary covers.
 */
public class PolicyDraftFragment extends PolicyFragment {

    public static PolicyDraftFragment newInstance(InsurancePolicyEntity entity) {
        PolicyDraftFragment fragment = new PolicyDraftFragment();
        fragment.setArguments(policyArguments(entity));
        return fragment;
    }

    @Override
    protected void bindPolicy(InsurancePolicyEntity policy) {
        addTitle(policy.getInsuranceName() == null ? "" : policy.getInsuranceName());
        addRow("状态", policy.getStatusStr(policy.getStatus()));
        addRow("保险公司", policy.getCompanyName());
        addRow("保单号", policy.getInsuranceNO());
        addRow("投保人", policy.getPolicyHolder());
        addRow("被保险人", policy.getInsured());
        addRow("联系电话", policy.getPhoneNO());
        addRow("保险期间", policy.getPrimaryPeriod());
        addRow("保险金额", policy.getPrimarySumAssured());
        addRow("总保费", policy.getTotalPremium());
        addRow("保障内容", policy.getInsuranceDetail());
        if (policy.getSecondaryInsuranceList() != null) {
            for (SecondaryInsuranceEntity secondary : policy.getSecondaryInsuranceList()) {
                addTitle(secondary.getSecondaryName() == null ? "" : secondary.getSecondaryName());
                addRow("保险期间", secondary.getSecondaryPeriod());
                addRow("保险金额", secondary.getSecondarySumAssured());
            }
        }
    }
}
