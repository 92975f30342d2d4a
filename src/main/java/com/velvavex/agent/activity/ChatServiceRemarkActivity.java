/*
 * Shows the service notes for one user in a list. start passes the user id. onCreate reads it (an
 * empty string if absent), sets up the title, the list and the adapter, then requests the notes
 * once. A reply with status 1 replaces the notes and hands them to the adapter; failures are only
 * logged under TAG.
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
import com.velvavex.agent.adapter.ServiceRemarkAdapter;
import com.velvavex.agent.entity.ChatServiceRemarkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ChatServiceRemarkActivity extends BaseFragmentActivity {

    /**
     * Replaced wholesale by the loaded list rather than appended to, so the adapter must be given
     * the new reference through updateData.
     */
    private List<ChatServiceRemarkEntity> remarks;
    private ServiceRemarkAdapter adapter;

    private ListView listView;

    private String userId;

    protected static final String TAG = "ServiceRemarkActivity";

    /**
     * Runs once from onCreate; the list is not refreshed on resume.
     */
    private void loadRemarks() {
        AgentApi.getServiceNoteList(userId, new ResponseCallback<SimpleJsonEntity<List<ChatServiceRemarkEntity>>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  SimpleJsonEntity<List<ChatServiceRemarkEntity>> result) {
                // Requires status 1 and a non-null list; otherwise the empty list from initAdapter
                // stays on screen.
                if (result != null && result.getList() != null && result.getStatus() == 1) {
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
     * Depends on initViews having assigned listView, which is why onCreate calls initViews first.
     */
    private void initAdapter() {
        remarks = new ArrayList<>();
        adapter = new ServiceRemarkAdapter(this, remarks);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
    }

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, ChatServiceRemarkActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_service_remark);
        // getExtras() is non-null when the screen is opened through start, which always puts
        // userId; a missing key falls back to an empty string.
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
