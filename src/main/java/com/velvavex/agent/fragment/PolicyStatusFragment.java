package com.velvavex.agent.fragment;

import com.velvavex.agent.entity.InsurancePolicyEntity;

/**
 * An uploaded policy that is still being recognised (statuses 1 to 4): its recognition state and
 * the result the recognition gave so far.
 */
public class PolicyStatusFragment extends PolicyFragment {

    public static PolicyStatusFragment newInstance(InsurancePolicyEntity entity) {
        PolicyStatusFragment fragment = new PolicyStatusFragment();
        fragment.setArguments(policyArguments(entity));
        return fragment;
    }

    @Override
    protected void bindPolicy(InsurancePolicyEntity policy) {
        addTitle(policy.getStatusStr(policy.getStatus()));
        addRow("识别结果", policy.getResult());
        addRow("保险公司", policy.getCompanyName());
        addRow("保险名称", policy.getInsuranceName());
        addRow("保单号", policy.getInsuranceNO());
    }
}
