/*
 * Lists the user's commonly used info entries and opens the add screen for them. Views and the
 * item listener are set up once in onCreate. loadRoles runs with a loading dialog on every
 * onResume, so the list is fetched again each time the screen comes back into view. A non-empty
 * result is shown through the adapter, while an empty one swaps in the no-data layout. Tapping an
 * entry opens CommonlyUsedRoleAddActivity with that entry, and both add controls open it with a
 * new blank entity.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.CommonlyUsedInfoAdapter;
import com.velvavex.agent.entity.CommonlyUsedInfoEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 常用信息
 *
 */
public class CommonlyUsedInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static void start(Context context){
        Intent intent = new Intent(context, CommonlyUsedInfoActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commonly_used_info);

        setupTitleBar();
        bindViews();
        setupAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refetches the list after returning from the screen
        // that item taps open.
        loadRoles();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    // //////////////////////////////////////////////////////////////////
    // ///////////////////////	private method   ////////////////////////
    // //////////////////////////////////////////////////////////////////

    // 设置 titleBar
    private void setupTitleBar() {
        setTitleText("常用信息");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonlyUsedInfoActivity.this.onBackPressed();
            }
        });
    }

    // 设置 adapter
    private void setupAdapter() {
        // The adapter starts with the empty list held by the field. Later loads pass it the
        // fetched list through updateData.
        adapter = new CommonlyUsedInfoAdapter(this, roles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Header rows count in position. With one header, position 0 returns and position
                // 2 maps to index 1.
                int headerCount = listView.getHeaderViewsCount();
                if(headerCount > 0) {
                    if((position + 1) <= headerCount) {
                        return;
                    }
                    position -= headerCount;
                }

                // Reads from the list last fetched by loadRoles.
                CommonlyUsedInfoEntity role = roles.get(position);
                CommonlyUsedRoleAddActivity.launch(CommonlyUsedInfoActivity.this, role);
            }
        });
    }

    // findViewById 、 addListener
    private void bindViews() {
        findViewById(R.id.ll_add_role).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        findViewById(R.id.btn_add_role).setOnClickListener(this);
        emptyView = (LinearLayout) findViewById(R.id.ll_no_data);
        dataView = (LinearLayout) findViewById(R.id.ll_data);
    }

    // 加载角色
    private void loadRoles() {
        // The dialog is dismissed in both callbacks, so a response of either kind closes it.
        showLoadingDialogWithMessage("");
        AgentApi.getCommonlyUsedInfoList(new ResponseCallback<SimpleJsonEntity<List<CommonlyUsedInfoEntity>>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(TAG, responseString, throwable);
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<CommonlyUsedInfoEntity>> response) {
                dismissLoadingDialog();
                // A null response or null result leaves the list and both views as they were; only
                // the dialog closes.
                if (response != null && response.getResult() != null) {
                    roles = response.getResult();
                    // A non-empty result shows the list; for example, 3 entries give 3 rows. An
                    // empty result hides the list and shows the no-data layout.
                    if(!roles.isEmpty())  {
                        emptyView.setVisibility(View.GONE);
                        dataView.setVisibility(View.VISIBLE);
                        adapter.updateData(roles);
                    }else {
                        emptyView.setVisibility(View.VISIBLE);
                        dataView.setVisibility(View.GONE);
                    }
                }
            }

        });
    }



    // //////////////////////////////////////////////////////////////////
    // ///////////////////		OnClickListener		//////////////////////
    // //////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_add_role || id == R.id.ll_add_role) {
            // Both add controls open the same screen as an item tap, but with a fresh empty entity
            // instead of an existing one.
            CommonlyUsedRoleAddActivity.launch(CommonlyUsedInfoActivity.this, new CommonlyUsedInfoEntity());
        }
    }

    // //////////////////////////////////////////////////////////////////
    // ///////////////////////        field        ////////////////////////
    // //////////////////////////////////////////////////////////////////

    // =========================   logic    =========================
    private String TAG = "CommonlyUsedInfoActivity";
    /**
     * Starts empty so setupAdapter has a list before the first fetch. Each successful response
     * replaces it.
     */
    private List<CommonlyUsedInfoEntity> roles = new ArrayList<>();

    // ======================    UI element    =======================
    private ListView listView;
    /**
     * After a load, exactly one of these is visible, depending on whether the result list is
     * empty.
     */
    private LinearLayout emptyView, dataView;//没数据

    // ========================   adapter    ========================
    private CommonlyUsedInfoAdapter adapter;

}
