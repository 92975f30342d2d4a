/*
 * Shows the user's policy assist records in one of two lists, filtered by seven tabs. A tab click
 * in onClick stores a type code string in typeFilter. It then starts loadPolicyList, or
 * loadPolicyLiPeiList for the claims tab, and restyles the tabs through selectTab. The load
 * callbacks check the filter against the current typeFilter and drop answers that arrive too late,
 * then fill an adapter and show either the matching list or the empty layout. onCreate binds views
 * before it creates adapters, and onResume reloads whichever list the current filter points to,
 * which also makes the first load.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.PolicyApplyLiPeiListAdapter;
import com.velvavex.agent.adapter.PolicyServiceApplyAdapter;
import com.velvavex.agent.entity.PolicyApplyLiPeiListEntity;
import com.velvavex.agent.entity.PolicyServiceApplyListEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 *  保单协助记录
 */
public class PolicyServiceApplyListActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ListView policyListView;
    private View emptyLayout;
    private PolicyServiceApplyAdapter policyAdapter;
    private List<PolicyServiceApplyListEntity> policyList;
    /**
     * Comma-separated type codes sent to queryAssists. It also marks the selected tab, because the
     * load callbacks and onResume compare against it. It starts equal to allTypes, so the first
     * load in onResume asks for every type.
     */
    private String typeFilter = "0,1,2,3,4,5,6,7,8";
    private String allTypes="0,1,2,3,4,5,6,7,8";
    private String changeType="0";
    private TextView allTab;
    private TextView billTab;
    private TextView changeTab;
    private TextView claimsAssistanceTab;
    private TextView retreatInsuranceTab;
    private TextView xubaoTab;
    private TextView otherTab;
    private String xubaoType="6";
    private String otherType="7";
    private String retreatInsuranceType="3";
    private String fiveType="5";
    private String fourType="4";
    private String oneType="1";

    /**
     * Filter value of the claims tab. The callbacks of loadPolicyLiPeiList only act while
     * typeFilter equals it, and onResume tests the same value "2" to choose the claims request.
     */
    private String claimsAssistanceType="2";

    /**
     * Second list, holding claim records. After a successful load only one of the two lists, or
     * emptyLayout, is visible.
     */
    private ListView liPeiListView;
    private PolicyApplyLiPeiListAdapter liPeiAdapter;
    private List<PolicyApplyLiPeiListEntity> liPeiList;

    /**
     * Resets all seven tabs to the unselected style (white background, 14sp, grey, normal weight),
     * then highlights the given tab with the selected drawable, 16sp, dark text and bold. Without
     * the reset the previously selected tab would stay highlighted as well.
     */
    private void selectTab(TextView text){
        allTab.setBackgroundResource(R.color.ui_lib_common_white);
        allTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        allTab.setTextColor(Color.parseColor("#A4A4A4"));
        allTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        changeTab.setBackgroundResource(R.color.ui_lib_common_white);
        changeTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        changeTab.setTextColor(Color.parseColor("#A4A4A4"));
        changeTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        retreatInsuranceTab .setBackgroundResource(R.color.ui_lib_common_white);
        retreatInsuranceTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        retreatInsuranceTab.setTextColor(Color.parseColor("#A4A4A4"));
        retreatInsuranceTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        billTab .setBackgroundResource(R.color.ui_lib_common_white);
        billTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        billTab.setTextColor(Color.parseColor("#A4A4A4"));
        billTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        claimsAssistanceTab .setBackgroundResource(R.color.ui_lib_common_white);
        claimsAssistanceTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        claimsAssistanceTab.setTextColor(Color.parseColor("#A4A4A4"));
        claimsAssistanceTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        xubaoTab .setBackgroundResource(R.color.ui_lib_common_white);
        xubaoTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        xubaoTab.setTextColor(Color.parseColor("#A4A4A4"));
        xubaoTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        otherTab .setBackgroundResource(R.color.ui_lib_common_white);
        otherTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        otherTab.setTextColor(Color.parseColor("#A4A4A4"));
        otherTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        text.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        text.setTextColor(Color.parseColor("#020202"));
        text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }


    /**
     * 加载保单协助记录
     */
    private void loadPolicyList(){
        // Captures the filter this request was made for. If the user taps another tab before the
        // answer arrives, typeFilter changes and onSuccess discards the result. For example, tap
        // All and then Change: the late All answer was requested with "0,1,2,3,4,5,6,7,8", which
        // does not equal "0", so the Change list stays on screen.
        final String requestedFilter = typeFilter;
        AgentApi.queryAssists( typeFilter, new ResponseCallback<SimpleJsonArkEntity<List<PolicyServiceApplyListEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String body) {
                // Only a toast is shown; the lists and the empty layout keep whatever they showed
                // before.
                showToast("加载失败，请检查网络!");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<PolicyServiceApplyListEntity>> entity) {
                if(!requestedFilter.equals(typeFilter)){
                    return;
                }
                // A result is used only when the code is "0000" and data is present; any other
                // answer leaves the screen unchanged and shows no message. The field is replaced
                // by the returned list and that same list is handed to the adapter, so item click
                // positions index the rows on screen.
                if(entity != null&&entity.getData()!=null&&entity.getCode().equals("0000")){
                    policyList = entity.getData();
                    policyAdapter.setItems(policyList);
                    if(policyList.size()>0){
                        liPeiListView.setVisibility(View.GONE);
                        policyListView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                    else{
                        policyListView.setVisibility(View.GONE);
                        liPeiListView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void loadPolicyLiPeiList(){
        // Claim records come from a separate call that takes no type filter. A failed request
        // hides the assist list while the claims tab is selected and shows a message.
        AgentApi.getClaimList(new ResponseCallback<SimpleJsonArkEntity<List<PolicyApplyLiPeiListEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String body) {
                showToast("加载失败，请检查网络!");
                if(claimsAssistanceType.equals(typeFilter)){
                    policyListView.setVisibility(View.GONE);
                }
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<PolicyApplyLiPeiListEntity>> entity) {
                // Drops the answer when the user has left the claims tab in the meantime, so claim
                // rows never cover another tab's list.
                if(!claimsAssistanceType.equals(typeFilter)){
                    return;
                }
                // Uses the same acceptance rule as the assist list: code "0000" and non-null data.
                // liPeiList is replaced, so the claim item click reads the row at the clicked
                // position.
                if(entity != null&&entity.getData()!=null&&entity.getCode().equals("0000")){
                    liPeiList = entity.getData();
                    liPeiAdapter.setItems(liPeiList);
                    if(liPeiList.size()>0){
                        liPeiListView.setVisibility(View.VISIBLE);
                        policyListView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                    else{
                        policyListView.setVisibility(View.GONE);
                        liPeiListView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }



    private void  setTitleText(){
        setTitleText("保单协助记录");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PolicyServiceApplyListActivity.this.finish();
            }
        });
    }

    /**
     * Must run after bindViews, because both list views are looked up there. The adapters start on
     * empty lists until a load replaces them.
     */
    private void initAdapters(){
        policyList = new ArrayList<>();
        liPeiList = new ArrayList<>();

        policyAdapter = new PolicyServiceApplyAdapter(this, policyList);
        liPeiAdapter = new PolicyApplyLiPeiListAdapter(this, liPeiList);

        policyListView.setAdapter(policyAdapter);
        liPeiListView.setAdapter(liPeiAdapter);
    }

    private void bindViews(){
        policyListView = (ListView) findViewById(R.id.listview);
        liPeiListView  = (ListView) findViewById(R.id.listview2);
        policyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View parent, int position, long id) {
                // Reads the current policyList field, which loadPolicyList replaced with the list
                // given to the adapter, so the position matches the row shown.
                PolicyServiceApplyListEntity entity = policyList.get(position);
                PolicyServiceDetailActivity1.start(PolicyServiceApplyListActivity.this, entity);
            }
        });

        liPeiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View parent, int position, long id) {

                PolicyApplyLiPeiListEntity entity = liPeiList.get(position);
                // Opens the claim detail with an empty string as the second argument and the
                // claim's assist number.
                HospitalGuideNurseApplyPolicyLiPeiDetailActivity.launch(PolicyServiceApplyListActivity.this,"",entity.getAssistNumber());
            }
        });

        emptyLayout = findViewById(R.id.empty_layout);
        // The link inside the empty layout is handled in onClick, like the tabs.
        findViewById(R.id.to_policy_page_layout).setOnClickListener(this);

        allTab = (TextView)findViewById(R.id.all);
        allTab.setOnClickListener(this);
        changeTab = (TextView)findViewById(R.id.change);
        changeTab.setOnClickListener(this);
        retreatInsuranceTab = (TextView)findViewById(R.id.retreat_insurance);
        retreatInsuranceTab.setOnClickListener(this);
        billTab = (TextView)findViewById(R.id.bill);
        billTab.setOnClickListener(this);
        claimsAssistanceTab = (TextView)findViewById(R.id.claims_assistance);
        claimsAssistanceTab.setOnClickListener(this);
        xubaoTab = (TextView)findViewById(R.id.xubao);
        xubaoTab.setOnClickListener(this);
        otherTab = (TextView)findViewById(R.id.other);
        otherTab.setOnClickListener(this);
    }


    public static void start(Context context){
        Intent intent=new Intent(context,PolicyServiceApplyListActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.to_policy_page_layout:
                PolicyServiceIntroduceActivity1.start(PolicyServiceApplyListActivity.this,false);
                break;
            // Each case sets typeFilter before it calls the loader, because the loader reads
            // typeFilter both for the request and for its late-answer check.
            case R.id.all:
                typeFilter=allTypes;
                loadPolicyList();
                selectTab(allTab);
                break;
            case R.id.change:
                typeFilter = changeType;
                loadPolicyList();
                selectTab(changeTab);
                break;
            case R.id.retreat_insurance:
                typeFilter = retreatInsuranceType;
                loadPolicyList();
                selectTab(retreatInsuranceTab);
                break;
            case R.id.bill:
                // The bill tab sends several type codes in one comma-separated filter rather than
                // a single code.
                typeFilter = "1,4,5,8";
                loadPolicyList();
                selectTab(billTab);
                break;
            case R.id.claims_assistance:
                // Claims use a different request. typeFilter is still set to "2" so that the
                // success guard of that request passes and onResume reloads claims.
                typeFilter = claimsAssistanceType;
                loadPolicyLiPeiList();
                selectTab(claimsAssistanceTab);
                break;
            case R.id.xubao:
                typeFilter = xubaoType;
                loadPolicyList();
                selectTab(xubaoTab);
                break;
            case R.id.other:
                typeFilter = otherType;
                loadPolicyList();
                selectTab(otherTab);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: bindViews looks up the views that initAdapters attaches adapters to.
        // No data is loaded here, because onResume follows and loads it.
        setContentView(R.layout.activity_policy_service_apply_list);
        setTitleText();
        bindViews();
        initAdapters();
        // Records a page-view event with the analytics library.
        MobclickAgent.onEvent(this,"pageview_InsPolicyService_ServiceHistoryPage");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list of the current tab each time the screen returns, for example from a
        // detail page, so the list shows the server's current data. The literal "2" is the claims
        // filter.
        if(typeFilter.equals("2")){
            loadPolicyLiPeiList();
        }else{
            loadPolicyList();
        }
    }

}
