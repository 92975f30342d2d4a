/*
 * Lists the policies available for renewal, fetches them again on every onResume, and opens a
 * policy's renewal page in BrowserActivity when it is tapped. A reply that is null, has no list,
 * has a status other than 1 or has an empty list hides the list and shows the empty view. A failed
 * request leaves both views as they were. A separate link opens the policy upload screen. onCreate
 * must call initViews before setupList, because setupList binds the adapter to the ListView that
 * initViews finds.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.RenewalPolicyAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.RenewalPolicyEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 续保
 */
public class RenewalInsuranceActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ListView listView;
    private View emptyView;
    /**
     * Shared by the adapter setup and the click handler. Each successful reply replaces it, and
     * the handler indexes into whatever list it holds at tap time.
     */
    private List<RenewalPolicyEntity> policies;
    private RenewalPolicyAdapter adapter;

    private void loadPolicies() {
        AgentApi.getRenewalPolicies(new ResponseCallback<SimpleJsonEntity<List<RenewalPolicyEntity>>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    SimpleJsonEntity<List<RenewalPolicyEntity>> data) {
                if (data == null || data.getList() == null || data.getStatus() != 1) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                // The field is reassigned before the size check, so the click handler indexes the
                // same list given to updateData. On an empty reply the adapter keeps its old rows,
                // but the list view is hidden.
                policies = data.getList();
                if (policies.size() > 0) {
                    adapter.updateData(policies);
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error,
                    String content) {

            }
        });
    }

    private void setupTitleBar() {
        setTitleText("续保");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupList() {
        policies = new ArrayList<>();
        adapter = new RenewalPolicyAdapter(this, policies);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used as a direct index into policies. The renewal page opens with
                // the policy's name as its title and openFastClose set to true.
                RenewalPolicyEntity entity = policies.get(position);
                BrowserParamEntity param = new BrowserParamEntity();
                param.setUrl(entity.getRenewalUrl());
                param.setTitle(entity.getName());
                param.setOpenFastClose(true);
                BrowserActivity.startWithParams(RenewalInsuranceActivity.this, param);

            }
        });
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        emptyView = findViewById(R.id.ll_no_data);
        findViewById(R.id.to_policy_layout).setOnClickListener(this);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, RenewalInsuranceActivity.class));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.to_policy_layout) {
            UploadPolicyNewActivity.startWithPolicy(this, null,null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renewal_insurance);
        setupTitleBar();
        initViews();
        setupList();
        // The analytics event fires once per creation, not on each resume.
        MobclickAgent.onEvent(this, "pageview_InsPolicyService_InsRenewalPage");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched on every resume, so it is reloaded after returning from the browser
        // or upload screens.
        loadPolicies();
    }
}
