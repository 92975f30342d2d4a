/*
 * Shows the service records for a single policy, identified by a policy number and a contract
 * number passed through start. onCreate reads those extras, binds the list view, attaches an
 * adapter over an empty list and then requests the records. The success callback hands the
 * returned list to the adapter. Failures are ignored, so the list simply stays as it was.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.PolicyServiceRecordAdapter;
import com.velvavex.agent.entity.PolicyServiceRecordEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PolicyServiceRecordActivity extends BaseFragmentActivity {
    /**
     * Both are read from the intent extras in onCreate, using the same keys that start writes.
     * Either can be null if the activity was launched without those extras.
     */
    private String policyNumber;
    private String contractNumber;
    private ListView listView;
    private List<PolicyServiceRecordEntity> records;
    private PolicyServiceRecordAdapter adapter;

    /**
     * Called only from onCreate, after initAdapter, because the success callback uses the adapter.
     */
    private void loadRecords() {
        AgentApi.fetchApplyListByPolicy(policyNumber, contractNumber, new ResponseCallback<SimpleJsonEntity<List<PolicyServiceRecordEntity>>>() {
            @Override
            public void onSuccess(int code, Header[] headers, SimpleJsonEntity<List<PolicyServiceRecordEntity>> response) {
                // Requires a non-null list and status 1. Any other response is dropped and the
                // list keeps its previous contents.
                if(response!=null && response.getList()!=null && response.getStatus()==1){
                    records=response.getList();
                    adapter.updateData(records);
                }
            }
            @Override
            public void onFailure(int code, Header[] headers, Throwable exception, String content) {
            }
        });
    }

    private void initTitle() {
        setTitleText("保单服务记录");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Depends on initViews having already bound listView, which is why onCreate calls initViews,
     * then initAdapter, then loadRecords.
     */
    private void initAdapter(){
        records=new ArrayList<>();
        adapter=new PolicyServiceRecordAdapter(this,records);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView=(ListView)findViewById(R.id.listview);
    }

    public static void start(Context context, String policyNumber, String contractNumber) {
        Intent intent = new Intent(context, PolicyServiceRecordActivity.class);
        intent.putExtra("policyNumber", policyNumber);
        intent.putExtra("contractNumber", contractNumber);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_service_record);
        policyNumber = getIntent().getStringExtra("policyNumber");
        contractNumber = getIntent().getStringExtra("contractNumber");
        initTitle();
        initViews();
        initAdapter();
        loadRecords();
    }
}
