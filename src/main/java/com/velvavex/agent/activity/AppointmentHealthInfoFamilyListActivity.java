/*
 * Shows the family roles returned for a registration id under a header hint that names the
 * applicant or insured person, and opens the disease confirmation screen for the tapped role.
 * launch puts the ids, name and role type into the Intent, and onCreate reads them back before
 * building the title bar, views and adapter and then starting the network load. A successful load
 * replaces roleList and the adapter's rows together, and click handling indexes that same field.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.HealthFamilyRoleAdapter;
import com.velvavex.agent.entity.HealthInfoFamilyRoleEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AppointmentHealthInfoFamilyListActivity extends BaseFragmentActivity {

    /**
     * These values choose the header hint in initViews; any other roleType leaves the hint as the
     * layout defines it.
     */
    public static final int ROLE_APPLICANT = 0;
    public static final int ROLE_INSURED = 1;

    private String regId;
    private ListView listView;
    private List<HealthInfoFamilyRoleEntity> roleList;
    private HealthFamilyRoleAdapter adapter;
    private String appointmentId;
    private String roleId;
    private String name;
    private int roleType; // 0 投保人，1被保险人
    private View headerView;

    private void initTitleBar() {
        setTitleText("疾病告知");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initAdapter() {
        roleList = new ArrayList<HealthInfoFamilyRoleEntity>();
        adapter = new HealthFamilyRoleAdapter(this, roleList);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        headerView = LayoutInflater.from(this).inflate(R.layout.appointment_health_info_family_list_header, null);
        // initViews runs before initAdapter, so the header is added before setAdapter, the order
        // older ListView versions require.
        listView.addHeaderView(headerView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions count header rows, so with one header a tap at position 0
                // returns early and position 3 maps to roleList index 2.
                int headerCount = listView.getHeaderViewsCount();
                if (headerCount > 0) {
                    if ((position + 1) <= headerCount) {
                        // 头布局点击
                        return;
                    } else {
                        position -= headerCount;
                    }
                }
                HealthInfoFamilyRoleEntity data = roleList.get(position);

                // The activity's roleId and appointmentId are passed through unchanged with the
                // tapped entity.
                DiseaseConfirmActivity.startWithAppointment(AppointmentHealthInfoFamilyListActivity.this, roleId, 1, appointmentId, 1, 1, data);
            }
        });

        // roleType and name are already read in onCreate; a missing name is concatenated as the
        // text "null".
        TextView hintText = (TextView) headerView.findViewById(R.id.hint);
        if (roleType == ROLE_APPLICANT) {
            hintText.setText("请选择投保人（" + name + "）进行疾病告知");
        } else if (roleType == ROLE_INSURED) {
            hintText.setText("请选择被保险人（" + name + "）进行疾病告知");
        }
    }

    /**
     * These extra keys must match the ones onCreate reads back.
     */
    public static void launch(Context context, String regId, String appointmentId, String roleId, String name, int roleType) {
        Intent intent = new Intent(context, AppointmentHealthInfoFamilyListActivity.class);
        intent.putExtra("regId", regId);
        intent.putExtra("appointmentId", appointmentId);
        intent.putExtra("roleType", roleType);
        intent.putExtra("roleId", roleId);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    private void loadFamilyRoles() {
        AgentApi.getHealthInfoList(regId, new ResponseCallback<SimpleJsonEntity<List<HealthInfoFamilyRoleEntity>>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<List<HealthInfoFamilyRoleEntity>> response) {
                // Responses with no list or a status other than 1 are dropped silently, leaving
                // the current rows in place.
                if (response != null && response.getList() != null) {
                    if (response.getStatus() == 1) {
                        // roleList is reassigned so click lookups index the same list handed to
                        // the adapter.
                        roleList = response.getList();
                        adapter.setRoles(roleList);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                Log.e("AppointmentHealthInfo", "load family roles failed, status " + i, throwable);
                // On failure the list keeps its previous rows, which are empty on first load.
                Toast.makeText(AppointmentHealthInfoFamilyListActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_health_info_family_list);
        regId = getIntent().getStringExtra("regId");
        appointmentId = getIntent().getStringExtra("appointmentId");
        roleId = getIntent().getStringExtra("roleId");
        name = getIntent().getStringExtra("name");
        // A missing roleType defaults to 0, which is treated as ROLE_APPLICANT.
        roleType = getIntent().getIntExtra("roleType", 0);
        initTitleBar();
        initViews();
        // Must follow initViews because it needs listView, and must precede loadFamilyRoles
        // because the callback calls adapter.setRoles.
        initAdapter();
        loadFamilyRoles();
    }
}
