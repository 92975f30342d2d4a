/*
 * Shows the user's complaint records, fetched once on create through getComplaintSpecialists with
 * an empty request entity. The adapter starts on an empty list and gets the server list only when
 * the response has status 1 and a non-null list; a failed request changes nothing. Pull refresh
 * and load more are switched off, and the refresh, load-more and item-click callbacks do nothing.
 */
package com.velvavex.agent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ComplaintListAdapter2;
import com.velvavex.agent.entity.ComplaintCommitListEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 历史投诉详情
 */
public class ComplaintCommitActivity extends BaseFragmentActivity  implements AdapterView.OnItemClickListener,
        XListView.XListViewListener {
    private XListView listView;
    private ComplaintListAdapter2 commitAdapter;
    private LinearLayout emptyView;
    /**
     * Starts empty and is replaced by the server list, which is handed to the adapter through
     * setData.
     */
    private List<ComplaintCommitListEntity> commitList =new ArrayList<>();
    /**
     * 加载投诉记录列表
     */
    private void loadCommitList(ComplaintCommitListEntity entity) {
        AgentApi.getComplaintSpecialists(entity, new ResponseCallback<SimpleJsonEntity<List<ComplaintCommitListEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ComplaintCommitListEntity>> response) {
                // Without status 1 and a list, the screen keeps whatever the adapter already
                // shows.
                if (response.getList() != null && response.getStatus() == 1) {
                    commitList=response.getList();
                    commitAdapter.setData(commitList);

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorString) {
            }
        });
    }
    private void initTitle() {
        setTitleText("投诉提交记录");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.rcy_complaint_commit);
        // The adapter is bound to the initial empty list before the fetch, so the list renders
        // empty until data arrives.
        commitAdapter = new ComplaintListAdapter2(this,commitList);
        listView.setAdapter(commitAdapter);
        listView.setFastScrollEnabled(false);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        emptyView = (LinearLayout) findViewById(R.id.ll_no_data);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_commit);
        initTitle();
        // Views must exist before loadCommitList runs, because its callback writes to
        // commitAdapter.
        initViews();
        initData();
        loadCommitList(new ComplaintCommitListEntity());
    }

    private void initData() {

    }

    @Override
    public void onLoadMore() {

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh() {

    }
}
