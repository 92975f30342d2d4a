/*
 * Shows a user's service notes in a list, fetched from getUserRemarks. That reply uses
 * SimpleJsonArkEntity, where success is the code "0000" rather than a status of 1. onCreate reads
 * the user id, sets up the title, the list and the RemarksAdapter, then loads once. A successful
 * reply replaces the notes and refreshes the adapter; failures are only logged.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.RemarksAdapter;
import com.velvavex.agent.entity.RemarksEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ChatServiceRemarkArkActivity extends BaseFragmentActivity {

    private List<RemarksEntity> remarks;
    private RemarksAdapter adapter;

    private ListView listView;

    private String userId;

    /**
     * Same tag string as the other service-note screens, so their log lines appear together.
     */
    protected static final String TAG = "ServiceRemarkActivity";

    private void initTitleBar() {
        setTitleText("服务备注");
        setLeftButton(R.drawable.ic_title_back_state, new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Starts with an empty list so the screen shows no rows until the reply arrives; it needs
     * listView from initViews.
     */
    private void initAdapter() {
        remarks = new ArrayList<>();
        adapter = new RemarksAdapter(this, remarks);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
    }

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, ChatServiceRemarkArkActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * A single request per onCreate; nothing reloads it later.
     */
    private void loadRemarks() {
        AgentApi.getUserRemarks(userId, new ResponseCallback<SimpleJsonArkEntity<List<RemarksEntity>>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  SimpleJsonArkEntity<List<RemarksEntity>> result) {
                // Success means a non-null list and the code "0000"; any other code leaves the
                // empty list shown.
                if (result != null && result.getList() != null && result.getCode().equals("0000")) {
                    remarks = result.getList();
                    adapter.updateData(remarks);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String content) {
                Log.e(TAG, content, throwable);
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_service_remark);
        // Falls back to an empty string when no userId was supplied; start always supplies one.
        userId = getIntent().getExtras().getString("userId", "");
        initTitleBar();
        initViews();
        initAdapter();
        loadRemarks();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
