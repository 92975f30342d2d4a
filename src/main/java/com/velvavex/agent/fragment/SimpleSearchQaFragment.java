/*
 * Shows question-and-answer search results in an XListView with automatic load-more, like
 * SearchQaFragment but without a back-to-top button or a no-more-data mark. reloadWithKeyword
 * resets paging, stores the keyword and calls searchQuestions for a first page. onLoadMore raises
 * pageIndex and requests the next batch to append. Each response either replaces or extends
 * dataList, the adapter is then refreshed with the list and the keyword, and a tapped row opens
 * DuestionsAndAnswersDetailActivity.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.DuestionsAndAnswersDetailActivity;
import com.velvavex.agent.adapter.AskSearchAdapter;
import com.velvavex.agent.entity.DuestionsAndAnswersEntity;
import com.velvavex.agent.entity.SearchNewListEntity;
import com.velvavex.agent.entity.SearchNewSouEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 搜索结果 Tab-问答
 */

public class SimpleSearchQaFragment extends BaseFragment implements XListView.XListViewListener {

    private View rootView;
    private XListView listView;
    private View emptyView;
    private AskSearchAdapter adapter;
    /**
     * Starts as the list given to the adapter. A fresh search replaces it with the response's hit
     * list, which later load-mores extend.
     */
    private List<SearchNewListEntity.AskBean> dataList;
    /**
     * Reset to 0 by reloadWithKeyword, raised by one per load-more and stepped back when that
     * load-more fails or is refused. The value is sent as the request's from.
     */
    private int pageIndex = 0;
    /**
     * Sent as each request's size; the short-page check in onSuccess compares against the literal
     * 10 rather than this field.
     */
    private int pageSize = 10;
    private String keyword;

    private void initAdapter() {
        dataList = new ArrayList<>();
        adapter = new AskSearchAdapter(getActivity(), dataList, "");
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = (XListView) rootView.findViewById(R.id.listview);

        // Pull-to-refresh is off and onRefresh is empty, so paging comes only from load-more.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAutoLoadEnable(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Row positions count header views. With one header, position 0 is ignored and
                // position 3 maps to dataList index 2.
                int headerViewsCount = listView.getHeaderViewsCount();
                if (headerViewsCount > 0) {
                    if (position + 1 > headerViewsCount) {
                        position = position - headerViewsCount;
                    } else {
                        return;
                    }
                }

                SearchNewListEntity.AskBean askBean = dataList.get(position);

                DuestionsAndAnswersEntity entity = new DuestionsAndAnswersEntity();
                // Source id and type are parsed as integers; a non-numeric value throws
                // NumberFormatException inside the click handler.
                entity.setId(Integer.parseInt(askBean.getSourceId()));
                entity.setProductName(askBean.getProductName());
                entity.setType(Integer.parseInt(askBean.getSourceType()));
                DuestionsAndAnswersDetailActivity.start(getActivity(), entity);
            }
        });

        emptyView = rootView.findViewById(R.id.empty_layout);
    }

    public static SimpleSearchQaFragment newInstance() {

        SimpleSearchQaFragment tabFragment = new SimpleSearchQaFragment();
        Bundle bundle = new Bundle();
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    // 普通搜索
    private void searchQuestions(int from, int size, final String keyword, final boolean loadMore) {

        // Builds a new request object on every call from the given from, size and keyword, with
        // type set to "ask".
        SearchNewSouEntity e = new SearchNewSouEntity();
        e.setType("ask");
        SearchNewSouEntity.HighlightBean h = new SearchNewSouEntity.HighlightBean();
        List<String> postTags = new ArrayList<>();
        postTags.clear();
        postTags.add("");
        List<String> preTags = new ArrayList<>();
        preTags.clear();
        preTags.add("");
        h.setPostTags(postTags);
        h.setPreTags(preTags);
        e.setHighlight(h);
        e.setFrom(from);
        e.setSize(size);
        e.setInput(keyword);
        AgentApi.searchCommon(e, new ResponseCallback<SimpleJsonArkEntity<SearchNewListEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissProgressDialog();
                // Stops the footer on every failure, not only during a load-more.
                listView.stopLoadMore();
                if (loadMore) {
                    pageIndex -= 1;
                    return;
                }
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<SearchNewListEntity> response) {
                // A missing payload or a code other than "0000" hides the list and keeps its
                // contents, except during a load-more, which leaves the list shown.
                if (response.getData() == null || response.getData().getAskBean() == null || !response.getCode().equals("0000")) {
                    listView.stopLoadMore();
                    if (loadMore) {
                        pageIndex -= 1;
                        return;
                    }
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    return;
                }
                listView.stopLoadMore();

                // A batch under 10 hits, for example 4, turns load-more off; only
                // reloadWithKeyword turns it back on.
                if (response.getData().getAskBean().getHits().size() < 10) {
                    listView.setPullLoadEnable(false);
                }

                if (loadMore) {
                    dataList.addAll(response.getData().getAskBean().getHits());
                } else {
                    // The hit list itself becomes dataList, so later load-more pages are appended
                    // to it.
                    dataList = response.getData().getAskBean().getHits();
                    if (dataList.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }

                // Passes the current list object, because after a fresh search dataList no longer
                // refers to the list given in initAdapter.
                adapter.refresh(dataList, keyword);

            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and the callbacks step it back when the load
        // fails or is refused.
        ++pageIndex;
        searchQuestions(pageIndex, pageSize, keyword, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_result_qa, container, false);
        initViews();
        initAdapter();
        return rootView;
    }


    public void reloadWithKeyword(String keyword) {
        // Does nothing until onCreateView has set listView, so an early call is dropped without
        // storing the keyword.
        if (null != listView) {
            pageIndex = 0;
            this.keyword = keyword;
            // Turns load-more back on after a short page may have turned it off.
            listView.setPullLoadEnable(true);
            searchQuestions(pageIndex, pageSize, keyword, false);
        }
    }
}
