/*
 * Shows the user's complaint records, fetched once on create through getComplaints and passed to
 * the adapter with updateData. Unlike the other record screen, it sends no request entity and uses
 * the response list without checking a status. A failed request shows a network error toast.
 * Paging and refresh are switched off, and the listener methods are empty.
 */
package com.velvavex.agent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ComplaintListAdapter;
import com.velvavex.agent.entity.ComplaintCommitArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 历史投诉详情
 */
public class ComplaintCommitArkActivity extends BaseFragmentActivity  implements AdapterView.OnItemClickListener,
        XListView.XListViewListener {
    private XListView listView;
    private ComplaintListAdapter commitAdapter;
    private LinearLayout emptyView;
    /**
     * Starts empty and is replaced by whatever list the response carries.
     */
    private List<ComplaintCommitArkEntity> commitList =new ArrayList<>();
    /**
     * 加载投诉记录列表
     */
    private void loadCommitList() {
        AgentApi.getComplaints(new ResponseCallback<SimpleJsonArkEntity<List<ComplaintCommitArkEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<ComplaintCommitArkEntity>> response) {
                // The response list is taken as is, with no status or null check before the
                // adapter gets it.
                commitList=response.getList();
                commitAdapter.updateData(commitList);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorString) {
                showToast("网络异常，请稍后重试");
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
        // The adapter is bound to the initial empty list, so the screen renders empty until the
        // fetch returns.
        commitAdapter = new ComplaintListAdapter(this,commitList);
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
        initViews();
        initData();
        // Runs after initViews, because its callback writes to commitAdapter.
        loadCommitList();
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
