/*
 * Shows every follow-up record of one user in a list. start puts the user id into the intent, and
 * onCreate reads it back. onCreate then attaches an adapter to an empty list and sends one request
 * with the fixed arguments 1000 and 0. The success callback hands the server list to the adapter
 * through setFollows, after which the logs field and the adapter hold the same list.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.FollowStatusAdapter;
import com.velvavex.agent.entity.GetFollowStatusEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 全部跟进纪录页面
 */
public class FollowStatusLogsActivity extends BaseFragmentActivity {

    private ListView listView;
    private List<GetFollowStatusEntity> logs;
    private FollowStatusAdapter adapter;
    private String userId;

    private void initTitle(){
        setTitleText("全部跟进记录");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initAdapter(){
        // The adapter is built over an empty list so it can be attached to the view before any
        // data arrives.
        logs = new ArrayList<GetFollowStatusEntity>();
        adapter = new FollowStatusAdapter(this, logs);
        listView.setAdapter(adapter);
    }

    private void initViews(){
        listView = (ListView) findViewById(R.id.listview);
    }

    public static void start(Context context, String userId){
        Intent intent = new Intent(context, FollowStatusLogsActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    private void loadLogs(){
        AgentApi.getFollowStatusList(1000, 0, userId, new ResponseCallback<SimpleJsonArkEntity<List<GetFollowStatusEntity>>>() {
            @Override
            public void onSuccess(int httpCode, Header[] headers, SimpleJsonArkEntity<List<GetFollowStatusEntity>> response) {
                // Rows change only when the response and its list are non-null and the code equals
                // "0000"; any other code, or a failure, keeps whatever was already shown.
                if (response == null || response.getList() == null) return;
                if (!response.getCode().equals("0000")) return;
                logs = response.getList();
                adapter.setFollows(logs);
            }

            @Override
            public void onFailure(int httpCode, Header[] headers, Throwable error, String responseBody) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logs);
        // start always supplies the userId extra; if the key is absent, the id falls back to an
        // empty string.
        userId = getIntent().getExtras().getString("userId", "");
        initTitle();
        // initViews must run before initAdapter, which attaches to listView, and the request goes
        // last so its callback finds the adapter already set.
        initViews();
        initAdapter();
        loadLogs();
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
