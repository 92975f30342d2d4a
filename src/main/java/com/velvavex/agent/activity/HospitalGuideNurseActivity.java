/*
 * Shows the guide-nurse home screen: a ListView of question-and-answer entries fetched from
 * AgentApi, framed by a header and a footer that hold the entry buttons. onCreate builds the title
 * bar, then the list with its header and footer, then attaches an adapter over an empty list.
 * Last, it starts the network load that later swaps real entries into that adapter. The activity
 * is the click listener for every entry button. Each tap logs an analytics event, then opens the
 * chosen screen, or the SMS-code login screen when LoginCache reports no login.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.HospitalGuideNurseQAAdapter;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.HospitalGuideNurseQAEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.UmengEvents;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 导诊护士
 */
public class HospitalGuideNurseActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Starts empty in initAdapter and is replaced by the server list on a successful load; the
     * adapter learns of the replacement through setEntities.
     */
    private List<HospitalGuideNurseQAEntity> qaList;
    private HospitalGuideNurseQAAdapter adapter;
    private ListView listView;
    private View headerView;

    private void initTitleBar() {
        setTitleText("导诊护士");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initAdapter() {
        qaList = new ArrayList<>();
        adapter = new HospitalGuideNurseQAAdapter(this, qaList);
        listView.setAdapter(adapter);
    }

    /**
     * Header and footer are inflated with a null parent, so their root layout attributes are not
     * resolved against the list. Both are added before initAdapter calls setAdapter, the order
     * that older ListView versions require for header and footer views.
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        headerView = LayoutInflater.from(this).inflate(R.layout.hospital_guide_nurse_header, null);
        View footerView = LayoutInflater.from(this).inflate(R.layout.hospital_guide_nurse_footer, null);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        // Every button, whether in the header, the footer or the activity layout, goes to this
        // activity's onClick, which tells them apart by view id.
        headerView.findViewById(R.id.to_chat).setOnClickListener(this);
        footerView.findViewById(R.id.to_chat2).setOnClickListener(this);
        headerView.findViewById(R.id.change_layout).setOnClickListener(this);
        headerView.findViewById(R.id.apply_bill_layout).setOnClickListener(this);
        headerView.findViewById(R.id.apply_policy_layout).setOnClickListener(this);
        headerView.findViewById(R.id.claims_assistance_layout).setOnClickListener(this);
        headerView.findViewById(R.id.retreat_insurance).setOnClickListener(this);
        headerView.findViewById(R.id.renewal_insurance).setOnClickListener(this);
        // This entry lives in the activity layout itself rather than the header, so it is looked
        // up on the activity.
        findViewById(R.id.to_policy_service_apply_list_layout).setOnClickListener(this);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, HospitalGuideNurseActivity.class);
        context.startActivity(intent);
    }

    /** Other screens open this page by this name; same as launch. */
    public static void start(Context context) {
        launch(context);
    }

    /**
     * Runs asynchronously; the callback touches only qaList and adapter, which exist already
     * because onCreate calls initAdapter first.
     */
    private void loadQaList() {
        AgentApi.getQuestionList(new ResponseCallback<SimpleJsonEntity<List<HospitalGuideNurseQAEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<HospitalGuideNurseQAEntity>> response) {
                // Entries are applied only when the response and its list are present and the
                // status is 1. Any other outcome, including failure, leaves the list as it was,
                // which on first load means empty.
                if (response != null && response.getList() != null && response.getStatus()==1){
                    qaList = response.getList();
                    adapter.setEntities(qaList);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String string) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_guide_nurse);
        initTitleBar();
        // initViews must come before initAdapter, since initAdapter sets the adapter on the
        // ListView bound here.
        initViews();
        initAdapter();
        loadQaList();
        // Logs the page view once per creation, not on each return to the screen.
        MobclickAgent.onEvent(this, "pageview_Guidance_GuidancePage");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The top and bottom consult buttons run the same code and differ only in their
            // analytics event, so the two positions are counted separately.
            case R.id.to_chat:MobclickAgent.onEvent(this, "click_Guidance_GuidancePage_InsConsultTop");
                if (LoginCache.getInstance().isLoggedIn()) {
                    // The chat starts with fixed skip and entrance types and an empty product
                    // name.
                    ChatParamEntity entity = new ChatParamEntity();
                    entity.setSkipType(3);
                    entity.setUserEntranceType(5);
                    entity.setEntranceProductName("");
                    ChatArkActivity.start(this, entity);
                } else {
                    MsgCodeLoginActivity.start(this);
                }

                break;
            case R.id.to_chat2:
                MobclickAgent.onEvent(this, "click_Guidance_GuidancePage_InsConsultBottom");
                if (LoginCache.getInstance().isLoggedIn()) {
                    ChatParamEntity entity = new ChatParamEntity();
                    entity.setSkipType(3);
                    entity.setUserEntranceType(5);
                    entity.setEntranceProductName("");
                    ChatArkActivity.start(this, entity);
                } else {
                    MsgCodeLoginActivity.start(this);
                }

                break;
            case R.id.change_layout:
                // The six policy-service entries share one event name and are told apart by the
                // remark attribute, while the other buttons each log their own event name.
                UmengEvents.init(this);
                UmengEvents.onEvent("click_Guidance_GuidancePage_InsPolicyService", "remark", "保全变更");
                if (LoginCache.getInstance().isLoggedIn()) {
                    // Opens the policy-service form with first argument 0; the invoice, policy,
                    // claim and surrender entries pass 5, 5, 2 and 3. Renewal goes to a separate
                    // screen.
                    HospitalGuideNurseApplyPolicyActivity.start(this, 0, 0);
                } else {
                    MsgCodeLoginActivity.start(this);
                }

                break;
            case R.id.apply_bill_layout:
                UmengEvents.init(this);
                UmengEvents.onEvent("click_Guidance_GuidancePage_InsPolicyService", "remark", "申请发票");
                if (LoginCache.getInstance().isLoggedIn()) {
                    HospitalGuideNurseApplyPolicyActivity.start(this, 5, 0);
                } else {
                    MsgCodeLoginActivity.start(this);
                }

                break;
            case R.id.apply_policy_layout:
                UmengEvents.init(this);
                UmengEvents.onEvent("click_Guidance_GuidancePage_InsPolicyService", "remark", "申请保单");
                if (LoginCache.getInstance().isLoggedIn()) {
                    HospitalGuideNurseApplyPolicyActivity.start(this, 5, 0);
                } else {
                    MsgCodeLoginActivity.start(this);
                }

                break;
            case R.id.claims_assistance_layout:
                UmengEvents.init(this);
                UmengEvents.onEvent("click_Guidance_GuidancePage_InsPolicyService", "remark", "理赔协助");
                if (LoginCache.getInstance().isLoggedIn()) {
                    HospitalGuideNurseApplyPolicyActivity.start(this, 2, 0);
                } else {
                    MsgCodeLoginActivity.start(this);
                }

                break;

            case R.id.retreat_insurance:
                UmengEvents.init(this);
                UmengEvents.onEvent("click_Guidance_GuidancePage_InsPolicyService", "remark", "退保协助");
                if (LoginCache.getInstance().isLoggedIn()) {
                    HospitalGuideNurseApplyPolicyActivity.start(this, 3, 0);
                } else {
                    MsgCodeLoginActivity.start(this);
                }

                break;
            case R.id.renewal_insurance:
                UmengEvents.init(this);
                UmengEvents.onEvent("click_Guidance_GuidancePage_InsPolicyService", "remark", "保单续保");
                if (LoginCache.getInstance().isLoggedIn()) {
                    RenewalInsuranceActivity.start(this);
                } else {
                    MsgCodeLoginActivity.start(this);
                }

                break;
            case R.id.to_policy_service_apply_list_layout:
                MobclickAgent.onEvent(this, "click_Guidance_GuidancePage_InsPolicyServiceList");
                if (LoginCache.getInstance().isLoggedIn()) {
                    // Opens the list of submitted service applications, behind the same login
                    // check as the other entries.
                    PolicyServiceApplyListActivity.start(this);
                } else {
                    MsgCodeLoginActivity.start(this);
                }

                break;
        }
    }
}
