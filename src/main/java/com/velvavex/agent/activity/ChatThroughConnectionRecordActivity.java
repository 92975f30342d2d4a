/*
 * Shows the reception records for one user. The user id arrives as the "userId" extra; onCreate
 * attaches an empty ConnectionRecordAdapter and then fetches the records once through
 * AgentApi.getTransferList.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ConnectionRecordAdapter;
import com.velvavex.agent.entity.ChatThroughConnectionRecordEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ChatThroughConnectionRecordActivity extends BaseFragmentActivity {
    /**
     * Replaced by the fetched list, which is then handed to the adapter.
     */
    private List<ChatThroughConnectionRecordEntity> records;
    private ListView listView;
    private String uid;
    private ConnectionRecordAdapter adapter;

    /**
     * Only a non-null response with a non-null list and status 1 updates the adapter. Other
     * responses and failures are ignored, leaving the empty list in place.
     */
    private void loadRecords() {
        AgentApi.getTransferList(uid,new ResponseCallback<SimpleJsonEntity<List<ChatThroughConnectionRecordEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ChatThroughConnectionRecordEntity>> response) {
                if (response != null && response.getList() != null && response.getStatus() == 1) {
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
        setTitleText("接待记录");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initAdapter() {
        records = new ArrayList<>();

        adapter = new ConnectionRecordAdapter(this, records);
        listView.setAdapter(adapter);

    }

    private void initViews() {


        listView = (ListView) findViewById(R.id.listview);

    }

    /**
     * The uid is stored under the "userId" key that onCreate reads back.
     */
    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, ChatThroughConnectionRecordActivity.class);
        intent.putExtra("userId", uid);
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Nothing is fetched again on resume, so the list reflects the state when the page was
     * created.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_through_connection_record);
        // getExtras() must be non-null, which start ensures, and a missing userId becomes an empty
        // string. initViews must precede initAdapter, and both must precede the load, because the
        // callback needs the adapter attached to listView.
        uid = getIntent().getExtras().getString("userId", "");
        initTitleBar();
        initViews();
        initAdapter();
        loadRecords();

    }
}
