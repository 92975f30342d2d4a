/*
 * Shows the transfer records for one user and reuses the connection-record layout. onCreate reads
 * the "userId" extra, attaches an empty AssignsAdapter, and then fills it once through
 * AgentApi.getAssigns.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.AssignsAdapter;
import com.velvavex.agent.entity.AssignsEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ChatThroughConnectionRecordArkActivity extends BaseFragmentActivity {
    private List<AssignsEntity> records;
    private ListView listView;
    private String userId;
    private AssignsAdapter adapter;

    /**
     * Updates the adapter only when the response and its list are non-null and the code equals
     * "0000". Failures are ignored, and the empty list stays on screen.
     */
    private void loadRecords() {
        AgentApi.getAssigns(userId,new ResponseCallback<SimpleJsonArkEntity<List<AssignsEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<AssignsEntity>> response) {
                if (response != null && response.getList() != null && response.getCode().equals("0000")) {
                    records = response.getList();
                    adapter.setRecords(records);

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {

            }
        });
    }

    private void initTitleBar() {
        setTitleText("转接记录");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Starts empty so that the list can be shown before the request returns.
     */
    private void initAdapter() {
        records = new ArrayList<>();

        adapter = new AssignsAdapter(this, records);
        listView.setAdapter(adapter);

    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
    }

    /**
     * Uses the same "userId" extra key as ChatThroughConnectionRecordActivity, so both pages are
     * opened the same way.
     */
    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, ChatThroughConnectionRecordArkActivity.class);
        intent.putExtra("userId", uid);
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_through_connection_record);
        // userId has to be set before loadRecords, and listView and the adapter must exist before
        // the response can arrive, hence this order.
        userId = getIntent().getExtras().getString("userId", "");
        initTitleBar();
        initViews();
        initAdapter();
        loadRecords();

    }
}
