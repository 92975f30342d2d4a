/*
 * Shows paged question-and-answer search results for a keyword passed to search(), fetched through
 * AgentApi.searchInsuranceQuestions. search() restarts at page 1 and replaces the list, while
 * onLoadMore, driven by the XListView footer or auto load, moves to the next page and appends. A
 * page with fewer than 10 rows turns further loading off until the next search. The empty view and
 * the list swap visibility according to the result, and tapping a row opens its detail screen and
 * logs a Umeng event.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.DuestionsAndAnswersDetailActivity;
import com.velvavex.agent.adapter.QaSearchAdapter;
import com.velvavex.agent.entity.DuestionsAndAnswersEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.UmengEvents;
import com.velvavex.agent.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 搜索结果-问答库
 *
 */
public class SearchResultQaFragment extends BaseFragment implements XListView.XListViewListener {

    /**
     * Set by search() and reused by onLoadMore for the following pages.
     */
    private String keyword;
    private View rootView;
    private XListView listView;
    /**
     * Replaced by the server list for page 1 and appended to for later pages; the click handler
     * reads rows from it.
     */
    private List<DuestionsAndAnswersEntity> questions;
    private QaSearchAdapter adapter;
    private View emptyView;

    /**
     * Reset to 1 by search() and incremented by onLoadMore.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * Uses listView, so it must run after initListView; the adapter starts with no highlight
     * keyword.
     */
    private void initAdapter() {
        questions = new ArrayList<>();
        adapter = new QaSearchAdapter(getActivity(), questions, "");
        listView.setAdapter(adapter);
    }

    private void initListView() {
        listView = (XListView) rootView.findViewById(R.id.listview);
        // Pull-to-refresh is off, which is why onRefresh does nothing.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAutoLoadEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions include header rows: with one header, position 0 is the header and
                // returns, and position 3 maps to questions index 2.
                int headerCount = listView.getHeaderViewsCount();
                if (headerCount > 0) {
                    if (i + 1 <= headerCount) {// 点击header
                        return;
                    } else {
                        i -= headerCount;
                    }
                }
                DuestionsAndAnswersEntity entity = questions.get(i);
                DuestionsAndAnswersDetailActivity.start(getActivity(), entity);

                // Umeng is initialised before the event, which records the question's id and text.
                UmengEvents.init(getActivity());
                UmengEvents.onEventWithTwoParams(
                        "Search_SearchResultsPage_ResultsQA",
                        "res_id", String.valueOf(entity.getId()),
                        "res_name", entity.getQuestion()
                );
            }
        });
        emptyView = rootView.findViewById(R.id.empty_layout);
    }

    public static SearchResultQaFragment newInstance() {
        SearchResultQaFragment f = new SearchResultQaFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    /**
     * loadMore chooses between appending to the current rows and replacing them with a fresh first
     * page.
     */
    private void loadQuestions(int page, int pageSize, final String keyword, final boolean loadMore) {
        AgentApi.searchInsuranceQuestions(page, pageSize, keyword, new ResponseCallback<SimpleJsonEntity<List<DuestionsAndAnswersEntity>>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                listView.stopLoadMore();
                // A failed later page leaves the rows already shown in place.
                if (loadMore) {
                    return;
                }
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<DuestionsAndAnswersEntity>> entity) {
                listView.stopLoadMore();
                if (entity != null && entity.getList() != null && entity.getStatus() == 1) {
                    // A page with fewer than 10 rows is taken as the last one, so load-more is
                    // switched off.
                    if (entity.getList().size() < 10) {
                        listView.setPullLoadEnable(false);
                    }
                    if (loadMore) {
                        questions.addAll(entity.getList());
                    } else {
                        // The reference is replaced, and adapter.refresh below hands the new list
                        // and keyword to the adapter.
                        questions = entity.getList();
                        if (questions.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                    adapter.refresh(questions, keyword);
                } else {
                    // A null entity, a null list or a status other than 1 shows the empty view,
                    // for page 1 and later pages alike.
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // After a search, the first load-more requests page 2, the next one page 3.
        pageIndex++;
        loadQuestions(pageIndex, pageSize, keyword, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_result_qa, container, false);
        // initListView must come first because initAdapter sets the adapter on the list view.
        initListView();
        initAdapter();
        return rootView;
    }

    /**
     * 用关键词从第一页开始搜索
     *
     * @param keyword 关键词
     */
    public void search(String keyword) {
        // Before onCreateView the list view is null and the call is ignored; otherwise load-more
        // is re-enabled, because an earlier short page may have turned it off.
        if (listView != null) {
            pageIndex = 1;
            this.keyword = keyword;
            listView.setPullLoadEnable(true);
            loadQuestions(pageIndex, pageSize, keyword, false);
        }
    }
}
