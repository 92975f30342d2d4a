/*
 * Shows the menu of service requests for one policy. onCreate reads the policy id and renewal flag
 * extras before initViews, because initViews uses the flag to show or hide the renewal row.
 * onClick routes each row. Five rows record an analytics event labelled with the service name and
 * open HospitalGuideNurseApplyPolicyActivity1 with their own code and the policy id. The history
 * row and the renewal row open other screens.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvavex.agent.R;
import com.velvavex.agent.util.UmengEvents;
import com.umeng.analytics.MobclickAgent;

/**
 * 保单各服务申请页面
 */
public class PolicyServiceApplyActivity extends BaseFragmentActivity implements View.OnClickListener {
    private String policyId; // 保单Id
    /**
     * Read from the "isRenewalOrNot" extra. Only the exact string "1" shows the renewal row.
     */
    private String renewalFlag; // 是否保单续保项

    private void initTitleBar() {
        setTitleText("保单服务申请");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        findViewById(R.id.change_layout).setOnClickListener(this);
        findViewById(R.id.policy_layout).setOnClickListener(this);
        findViewById(R.id.bill_layout).setOnClickListener(this);
        findViewById(R.id.claims_assistance_layout).setOnClickListener(this);
        findViewById(R.id.retreat_insurance).setOnClickListener(this);
        findViewById(R.id.to_policy_service_apply_list_layout).setOnClickListener(this);
        View renewalInsuranceLayout = findViewById(R.id.renewal_insurance_layout);
        renewalInsuranceLayout.setOnClickListener(this);
        // Calling equals on the literal means a null flag simply hides the row.
        if ("1".equals(renewalFlag)) {
            renewalInsuranceLayout.setVisibility(View.VISIBLE);
        } else {
            renewalInsuranceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets no renewal extra, so the renewal row is hidden.
     */
    public static void startWithPolicyId(Context context, String policyId) {
        Intent i = new Intent(context, PolicyServiceApplyActivity.class);
        i.putExtra("policyId", policyId);
        context.startActivity(i);
    }
    public static void startWithRenewalFlag(Context context, String policyId, String renewflag) {
        Intent i = new Intent(context, PolicyServiceApplyActivity.class);
        i.putExtra("policyId", policyId);
        i.putExtra("isRenewalOrNot", renewflag);
        context.startActivity(i);
    }

    @Override
    public void onClick(View v) {
        // Each apply row passes its own first code (0, 3, 2, 5 or 4) and the same second argument,
        // 1, along with policyId.
        switch (v.getId()) {
            case R.id.change_layout://保全变更
                // Each case initialises UmengEvents with this activity before recording its event
                // under the shared event id, with the service name as the "remark" value.
                UmengEvents.init(this);
                UmengEvents.onEvent("InsPolicy_InsServiceApplyPage_ServiceList", "remark", "保全变更");
                HospitalGuideNurseApplyPolicyActivity1.startWithPolicyId(this,
                        0, 1, policyId);
                break;
            case R.id.retreat_insurance://退保协助
                UmengEvents.init(this);
                UmengEvents.onEvent("InsPolicy_InsServiceApplyPage_ServiceList", "remark", "退保协助");
                HospitalGuideNurseApplyPolicyActivity1.startWithPolicyId(this,
                        3, 1, policyId);
                break;
            case R.id.claims_assistance_layout://理赔协助
                UmengEvents.init(this);
                UmengEvents.onEvent("InsPolicy_InsServiceApplyPage_ServiceList", "remark", "理赔协助");
                HospitalGuideNurseApplyPolicyActivity1.startWithPolicyId(this,
                        2, 1, policyId);
                break;
            case R.id.bill_layout://申请发票
                UmengEvents.init(this);
                UmengEvents.onEvent("InsPolicy_InsServiceApplyPage_ServiceList", "remark", "申请发票");
                HospitalGuideNurseApplyPolicyActivity1.startWithPolicyId(this,
                        5, 1, policyId);
                break;
            case R.id.policy_layout://申请保单
                UmengEvents.init(this);
                UmengEvents.onEvent("InsPolicy_InsServiceApplyPage_ServiceList", "remark", "申请保单");
                HospitalGuideNurseApplyPolicyActivity1.startWithPolicyId(this,
                        4, 1, policyId);
                break;
            case R.id.to_policy_service_apply_list_layout://服务历史
                // Records a separate event id through MobclickAgent directly, with no remark.
                MobclickAgent.onEvent(this, "InsPolicy_InsServiceApplyPage_ServiceHistory");
                PolicyServiceApplyListActivity.start(this);
                break;
            case R.id.renewal_insurance_layout:
                UmengEvents.init(this);
                UmengEvents.onEvent("InsPolicy_InsServiceApplyPage_ServiceList", "remark", "续保");
                // Unlike the other service rows, this one passes no policy id.
                RenewalInsuranceActivity.start(this);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_service_apply);
        // Read before initViews, which depends on renewalFlag.
        policyId = getIntent().getStringExtra("policyId");
        renewalFlag = getIntent().getStringExtra("isRenewalOrNot");
        initTitleBar();
        initViews();
    }
}
