/*
 * Lists past topics in an XListView with load-more paging and opens TopicDetailActivity for a
 * tapped row. Each onResume resets the cursor and reloads the first page, which replaces the list.
 * onLoadMore takes the last loaded topic's effective end time as the cursor and appends the next
 * page. The topics list is shared with TopicHistoryAdapter through setTopics, so the adapter is
 * re-handed the list after every change.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.TopicHistoryAdapter;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.TopicEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class TopicHistoryActivity extends BaseFragmentActivity implements XListView.XListViewListener {
    private static final String TAG = "TopicHistoryActivity";

    private static final int PAGE_SIZE = 10;

    private XListView listView;
    private TopicHistoryAdapter adapter;
    private View footerView;

    private List<TopicEntity> topics;

    /**
     * Empty for the first page, otherwise the effective end time of the last topic loaded.
     */
    private String cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_history);
        initTitleBar();
        initListView();
        initAdapter();
    }

    private void initTitleBar() {
        setTitleText("往期话题");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicHistoryActivity.this.onBackPressed();
            }
        });
    }

    private void initAdapter() {
        topics = new ArrayList<TopicEntity>();
        // The footer is added hidden and is only shown once a load-more request returns an empty
        // page.
        footerView = LayoutInflater.from(this).inflate(R.layout.bottom_item, null);
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);

        adapter = new TopicHistoryAdapter(this, topics);
        listView.setAdapter(adapter);
    }

    private void initListView() {
        listView = (XListView) findViewById(R.id.listview);
        // Pull-to-refresh is off, and reloading happens in onResume instead.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // With exactly one header view this is the footer's position. For example, 10
                // topics put rows 1 to 10 on topics and the footer at 11, so the tap is ignored.
                if (position == topics.size() + 1) {
                    return;
                }
                // Converts the list position to a topics index. The bounds check then drops any
                // tap that maps to no topic.
                position -= listView.getHeaderViewsCount();
                if (topics.size() > 0 && position >= 0 && position < topics.size()) {
                    TopicEntity entity = topics.get(position);
                    TopicDetailActivity.start(TopicHistoryActivity.this, entity);
                }
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TopicHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets paging so returning to the screen reloads from the first page and replaces any
        // pages that were appended.
        cursor = "";
        loadTopics(false);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (topics != null && !topics.isEmpty()) {
            // The last loaded topic's end time becomes the cursor for the next page. An empty list
            // means there is no cursor, so nothing is requested.
            cursor = topics.get(topics.size() - 1).getEffectiveEndTime();
            loadTopics(true);
        }
    }

    private void loadTopics(final boolean loadMore) {
        AgentApi.getTopicList(1, cursor, String.valueOf(PAGE_SIZE), new ResponseCallback<SimpleJsonEntity<List<TopicEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString) {
                Log.e(TAG, responseString, e);
                showToast("加载失败，请检查网络");
                if (loadMore) {
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<TopicEntity>> result) {
                // A null result, a missing list or a status other than 1 changes nothing. Only a
                // load-more request has a spinner to stop.
                if (result == null || result.getList() == null || result.getStatus() != 1) {
                    if (loadMore) {
                        listView.stopLoadMore();
                    }
                    return;
                }
                if (loadMore) {
                    topics.addAll(result.getList());

                    // An empty page marks the end: the footer is shown and load-more is switched
                    // off. Any non-empty page hides the footer again.
                    if (result.getList().size() < 1) {
                        footerView.setVisibility(View.VISIBLE);
                        listView.setPullLoadEnable(false);
                    } else {
                        footerView.setVisibility(View.GONE);
                    }
                    adapter.setTopics(topics);
                    listView.stopLoadMore();
                } else {
                    // The first page replaces the list reference with the server's list, so later
                    // appends go into that list and the adapter gets the new reference.
                    topics = result.getList();
                    adapter.setTopics(topics);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
