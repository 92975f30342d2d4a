/*
 * Shows the insurance tracking list for one user. onCreate reads the user id, finds the list view
 * and attaches an InsureTrackAdapter over an empty list. loadTracks then calls
 * AgentApi.getInsuredTrackingList and hands the list from a good reply to the adapter.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.InsureTrackAdapter;
import com.velvavex.agent.entity.ChatInsureTrackInfoEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ChatInsureTrackActivity extends BaseFragmentActivity {

    private ListView listView;
    private List<ChatInsureTrackInfoEntity> trackList;
    private InsureTrackAdapter adapter;
    /**
     * Read from the "normalUserId" extra, not "userId", so start() and onCreate must keep using
     * the same key.
     */
    private String userId;

    private void initTitleBar() {
        setTitleText("投保跟踪");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Starts with an empty list, so no rows show until the reply arrives. It needs listView from
     * initViews.
     */
    private void initAdapter() {
        trackList = new ArrayList<>();
        adapter = new InsureTrackAdapter(this, trackList);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
    }

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, ChatInsureTrackActivity.class);
        intent.putExtra("normalUserId", userId);
        context.startActivity(intent);
    }

    private void loadTracks() {
        AgentApi.getInsuredTrackingList(userId, new ResponseCallback<SimpleJsonEntity<List<ChatInsureTrackInfoEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ChatInsureTrackInfoEntity>> simpleJsonEntity) {
                // Only a non-null list with status 1 updates the rows; any other reply leaves the
                // current rows as they are.
                if (simpleJsonEntity != null && simpleJsonEntity.getList() != null && simpleJsonEntity.getStatus() == 1) {
                    trackList = simpleJsonEntity.getList();
                    adapter.updateData(trackList);
                }
            }

            // Failures are ignored, so the list stays empty and no message is shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    //-------------------------------------life cycle-----------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_insure_track);
        userId = getIntent().getStringExtra("normalUserId");
        initTitleBar();
        initViews();
        // Must come before loadTracks because the reply callback calls adapter.updateData.
        initAdapter();
        loadTracks();
    }
}
