/*
 * Lists the family members' health-info entries for one registration id and reloads them each time
 * the screen resumes, so returning from HealthInfoActivity shows fresh data. Tapping a row opens
 * HealthInfoActivity with that entry and the regId. A footer under the list opens the AI diagnosis
 * page in the browser and is hidden once any loaded entry has health-info status 2.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.FamilyRoleAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.HealthInfoFamilyRoleEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 健康告知家人列表
 */
public class HealthInfoFamilyListActivity extends BaseFragmentActivity {
    private ListView listView;
    private View footerView;

    private FamilyRoleAdapter adapter;
    private List<HealthInfoFamilyRoleEntity> roles;

    /**
     * 跳转目标，默认为0
     */
    private int toWhere;
    private String regId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_info_family_list);
        initTitleBar();
        regId = getIntent().getStringExtra("regId");
        // startWithRegId sets no "toWhere" extra, so the value falls back to 0 in that case.
        toWhere = getIntent().getIntExtra("toWhere", 0);
        initViews();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRoles();
    }

    private void initTitleBar() {
        setTitleText("健康告知");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initAdapter() {
        roles = new ArrayList<>();
        adapter = new FamilyRoleAdapter(HealthInfoFamilyListActivity.this, roles);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        // Inflated with no parent because ListView attaches the footer itself.
        footerView = LayoutInflater.from(this).inflate(R.layout.health_info_family_role_footer, null);
        footerView.findViewById(R.id.autognosis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.AI_DIAGNOSIS_URL);
                entity.setTitle("人工智能诊断");
                entity.setOpenFastClose(true);
                BrowserActivity.start2(HealthInfoFamilyListActivity.this, entity);
            }
        });

        // Added before initAdapter calls setAdapter, which older ListView versions require.
        listView.addFooterView(footerView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no header, row positions match list indexes, and the footer sits at
                // position roles.size(); e.g. with 3 entries, positions 0 to 2 open details and a
                // tap on position 3 does nothing here.
                if (position < roles.size()) {
                    HealthInfoFamilyRoleEntity entity = roles.get(position);
                    HealthInfoActivity.start(HealthInfoFamilyListActivity.this, entity, regId);
                }
            }
        });
    }

    public static void startWithRegId(Context context, String regId) {
        Intent intent = new Intent(context, HealthInfoFamilyListActivity.class);
        intent.putExtra("regId", regId);
        context.startActivity(intent);
    }

    public static void startWithRegIdAndTarget(Context context, String regId, int toWhere) {
        Intent intent = new Intent(context, HealthInfoFamilyListActivity.class);
        intent.putExtra("regId", regId);
        intent.putExtra("toWhere", toWhere);
        context.startActivity(intent);
    }

    private void loadRoles() {
        AgentApi.getHealthInfoList(regId, new ResponseCallback<SimpleJsonEntity<List<HealthInfoFamilyRoleEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<HealthInfoFamilyRoleEntity>> responseJson) {
                if (responseJson == null || responseJson.getList() == null) {
                    return;
                }
                if (responseJson.getStatus() == 1) {
                    // The server list replaces the field, so the click handler indexes the same
                    // list the adapter shows.
                    roles = responseJson.getList();
                    adapter.setRoles(roles);
                    // Stops at the first status-2 entry; no shown code makes the footer visible
                    // again, so once hidden it stays hidden for the life of this activity.
                    for (int i = 0; i < roles.size(); i++) {
                        // 有成员的健康告知状态为2时隐藏人工智能诊断入口
                        if (roles.get(i).getHealthInfoStatus() == 2) {
                            footerView.setVisibility(View.GONE);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable responseString, String message) {
                // Shows a toast and leaves the list from the previous load on screen.
                showToast("加载失败，请稍后重试");
            }
        });
    }
}
