/*
 * Lets the user pick one policy from a server-fetched list and hands it back as an activity
 * result. onCreate sets up the title, the views and an adapter over an empty list, then loads the
 * policies. The response decides whether the list and its confirm button, or the empty-state view,
 * is shown. Confirm returns the first entity flagged as selected under the "entity" extra with
 * RESULT_OK and closes the screen.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.HospitalGuideNursePolicyAdapter;
import com.velvavex.agent.entity.HospitalGuideNursePolicyListEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HospitalGuideNursePolicyListActivity extends BaseFragmentActivity {
    private ListView listView;
    private List<HospitalGuideNursePolicyListEntity> policyList;
    private HospitalGuideNursePolicyAdapter adapter;
    private Button confirmButton;

    private void initTitleBar() {
        setTitleText("保单列表");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initAdapter() {
        policyList = new ArrayList<>();
        adapter = new HospitalGuideNursePolicyAdapter(this, policyList);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        confirmButton = (Button) findViewById(R.id.confirm);
        // If no entity is selected, the tap does nothing; with several selected, only the first in
        // list order is returned. The result reaches a caller only if that caller started this
        // screen for a result.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (HospitalGuideNursePolicyListEntity entity : policyList) {
                    if (entity.isSelected()) {
                        Intent data = new Intent();
                        data.putExtra("entity", entity);
                        setResult(RESULT_OK, data);
                        finish();
                        break;
                    }
                }

            }
        });
        // emptyView is declared at the bottom of the class and must be bound here before the load
        // callback toggles it.
        emptyView=findViewById(R.id.ll_no_data);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, HospitalGuideNursePolicyListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_guide_nurse_policy_list);
        initTitleBar();
        initViews();
        initAdapter();
        loadPolicies();
    }

    private void loadPolicies(){
        AgentApi.getGuideNursePolicyList(new ResponseCallback<SimpleJsonEntity<List<HospitalGuideNursePolicyListEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<HospitalGuideNursePolicyListEntity>> response) {
                // Visibility changes only on a status-1 response; failures leave the initial
                // layout state. The list reference is replaced before updateData, so confirm scans
                // the entities of this new list.
                if (response != null && response.getList() != null && response.getStatus()==1){
                    policyList = response.getList();

                    // An empty list hides both the list and the confirm button, leaving only the
                    // empty view.
                    if (policyList.size()>0){
                        emptyView.setVisibility(View.GONE);
                        confirmButton.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        confirmButton.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                    }

                    adapter.updateData(policyList);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String string) {

            }
        });
    }

    private View emptyView;
}
